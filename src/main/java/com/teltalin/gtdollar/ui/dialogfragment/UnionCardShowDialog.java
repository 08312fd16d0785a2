/*
 * Shows a full-screen dialog with a transparent background that holds a card view sized to the
 * display width; tapping the root layout dismisses it. onCreateDialog removes the title bar,
 * padding and background. onCreateView inflates and binds the layout, then sizes and redraws the
 * card, and onDestroyView releases the bindings.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.UnionCardView;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;

public class UnionCardShowDialog extends BaseDialogFragment {
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.union_card_view)
    UnionCardView unionCardView;
    private Unbinder unbinder = null;

    public UnionCardShowDialog() {
    }

    /**
     * Carries no data; the empty bundle only gives the fragment arguments that survive recreation.
     */
    public static UnionCardShowDialog newInstance() {
        final UnionCardShowDialog dialogFragment = new UnionCardShowDialog();
        final Bundle bundle = new Bundle();

        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    // Sizes the card to the screen width before drawing it
    @SuppressLint("SetTextI18n")
    private void setupCardWidth() {
        final DisplayMetrics metrics = new DisplayMetrics();
        // Needs an attached activity, which is the case while onCreateView runs.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the full pixel width of the default display, e.g. 1080 on a 1080x1920 screen,
        // regardless of the dialog's own size.
        final int width = metrics.widthPixels;
        // The layout for the width is set before updateCard so the card is drawn with the new
        // sizes.
        this.unionCardView.layoutForWidth(width);
        this.unionCardView.updateCard();
    }

    /**
     * The root layout fills the window, so a tap anywhere on it closes the dialog.
     */
    @OnClick(R.id.root_view)
    public void onClick() {
        this.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        final Window window = dialog.getWindow();

        if (window != null) {
            // Zero padding and a transparent background let the root layout reach the screen edges
            // without a visible dialog frame.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.dialog_union_card_show, container);
        // Binding must come before setupCardWidth, which uses the bound card view.
        this.unbinder = ButterKnife.bind(this, view);

        this.setupCardWidth();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resetting to null stops a second unbind, which the binding rejects with an exception.
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }
}
