/*
 * Section indicator for the fast scroller that shows, as its title, the letter an ISectionData
 * item reports for its section.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltalin.util.ui.uihelper.ISectionData;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class PinnedSectionTitleIndicator extends SectionTitleIndicator<ISectionData> {

    public PinnedSectionTitleIndicator(Context context) {
        super(context);
    }

    public PinnedSectionTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(ISectionData section) {
        // The section must not be null; its letter is read on every call.
        setTitleText(section.getSectionLetter());
    }
}
