/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.teltalin.gtdollar.core.model;

public class GTGCMDevice {
}
