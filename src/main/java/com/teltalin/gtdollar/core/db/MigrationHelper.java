/*
 * Declares an empty class that holds no fields or methods.
 */
package com.teltalin.gtdollar.core.db;

public class MigrationHelper {}
