/*
 * Receives the chosen top-level entry and the chosen child; the child is null when the type has no
 * children.
 */
package com.teltalin.gtdollar.ui.widget.gtpop;

public interface OnTypeSelectListener {
    void onTypeSelected(ITypeSelectData type, ITypeSelectData sub);
}
