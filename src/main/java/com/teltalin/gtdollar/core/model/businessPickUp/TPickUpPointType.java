/*
 * Two plain constants, EPickUp and EDropOff, carrying no codes or other data.
 */
package com.teltalin.gtdollar.core.model.businessPickUp;

public enum TPickUpPointType {
    EPickUp,
    EDropOff
}
