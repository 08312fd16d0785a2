/*
 * Abstract base that the display classes extend; it declares no members.
 */
package com.teltalin.gtdollar.core.nlp_display.base;

abstract public class NLPDisplayBase {

}
