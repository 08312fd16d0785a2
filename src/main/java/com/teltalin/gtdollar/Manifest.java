/*
 * Declares an empty permission holder nested inside the final Manifest class.
 */
package com.teltalin.gtdollar;

public final class Manifest {
    public static final class permission {
    }
}
