/*
 * Exposes a UI class name as a string for implementers to report.
 */
package com.teltalin.util.ui.uihelper;

public interface IUIClassName {
  String getUiClassName();
}
