package com.teltalin.gtdollar.ui.widget.gtpop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A filter button: shows the name of the chosen type (or sub type) and, when tapped, drops a
 * TypeSelectContent below itself in a popup. A pick in the popup updates the label, closes the
 * popup and is passed on to the listener as (type, sub).
 */
public class TypeSelectView extends LinearLayout {

    private TextView tvTitle;
    private TypeSelectContent content;
    private PopupWindow popupWindow;
    private OnTypeSelectListener listener;

    public TypeSelectView(Context context) {
        super(context);
        initView(context);
    }

    public TypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        tvTitle = new TextView(context);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        content = new TypeSelectContent(context);
        content.setOnTypeSelectListener(new OnTypeSelectListener() {
            @Override
            public void onTypeSelected(ITypeSelectData type, ITypeSelectData sub) {
                updateTitle(type, sub);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onTypeSelected(type, sub);
                }
            }
        });

        // Focusable, so a tap outside or back closes the popup without a pick.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(TypeSelectView.this);
                }
            }
        });
    }

    /**
     * The label shows the sub type's name when there is one, otherwise the type's name.
     */
    private void updateTitle(ITypeSelectData type, ITypeSelectData sub) {
        if (sub != null) {
            tvTitle.setText(sub.getName());
        } else if (type != null) {
            tvTitle.setText(type.getName());
        } else {
            tvTitle.setText("");
        }
    }

    @SuppressWarnings("unchecked")
    public void setData(List<? extends ITypeSelectData> items) {
        content.setData((List<ITypeSelectData>) items);
    }

    /**
     * Marks the type and sub type as chosen in the popup and shows them on the button. Nothing is
     * reported to the listener.
     */
    public void setSelection(ITypeSelectData type, ITypeSelectData sub) {
        content.setSelectedTypes(type, sub);
        updateTitle(type, sub);
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }
}
