/*
 * Lists two display kinds, ECommon and EMusic, with ordinals 0 and 1.
 */
package com.teltalin.gtdollar.core.nlp_display;

public enum TNLPDisplayType {

    ECommon,
    EMusic;
}
