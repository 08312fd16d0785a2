/*
 * Concrete display type extending NLPDisplayBase, adding no fields or methods.
 */
package com.teltalin.gtdollar.core.nlp_display;

import com.teltalin.gtdollar.core.nlp_display.base.NLPDisplayBase;

public class NLPDisplayMusic extends NLPDisplayBase {

}
