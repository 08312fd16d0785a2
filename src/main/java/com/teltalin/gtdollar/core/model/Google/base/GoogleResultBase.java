/*
 * Empty abstract base that GoogleTranslateResult extends; it declares no members.
 */
package com.teltalin.gtdollar.core.model.Google.base;

public abstract class GoogleResultBase {
}
