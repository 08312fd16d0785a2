/*
 * Empty base types that provider classes and their item wrappers extend.
 */
package com.teltalin.gtdollar.model.drag.base;

public abstract class AbstractDataProvider<T extends AbstractDataProvider.Data> {
    public static abstract class Data<T> {
    }
}
