/*
 * Exposes a section letter and numeric id for grouping items into sections.
 */
package com.teltalin.util.ui.uihelper;

public interface ISectionData {
  String      getSectionLetter();
  long        getSectionId();
}
