/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.teltalin.gtdollar.ui.uihelper;

public abstract class CancelRefundHelper {
}
