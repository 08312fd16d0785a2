/*
 * The caller must call setCvv after newInstance and before the view is built, because onCreateView
 * reads the CVV right away. The arguments stay empty and the CVV lives only in a field, so a
 * recreated dialog shows no CVV. onCreateDialog makes the window borderless and transparent.
 * onCreateView binds the views and sizes the card to the screen width.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.MasterCardView;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;

/**
 * Full-screen, see-through dialog showing the card's full number and CVV. A tap on the root view
 * closes it.
 */
public class MasterCardShowDialog extends BaseDialogFragment{

    private static String CVV_KEY = "MASTER_CARD_CVV";

    @BindView(R.id.master_card_view)
    MasterCardView masterCardView;

    @BindView(R.id.root_view)
    RelativeLayout rootView;
    /**
     * Set only through setCvv; nothing restores it after recreation, so it is null unless set on
     * this instance.
     */
    private String cvv;
    private Unbinder unbinder = null;

    public static MasterCardShowDialog newInstance(){
        MasterCardShowDialog dialog = new MasterCardShowDialog();
        Bundle arg = new Bundle();
        dialog.setArguments(arg);
        return dialog;
    }

    /**
     * Sizes the card from the display width in pixels, for example 1080 on a 1080-wide screen,
     * then sets the CVV and full-number mode; updateCard is called only after all three are in
     * place.
     */
    @SuppressLint("SetTextI18n")
    private void configureCardView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        masterCardView.resizeViews(width);
        masterCardView.setCvv(cvv);
        masterCardView.setShowFullNumber(true);
        masterCardView.updateCard();
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @OnClick(R.id.root_view)
    public void onClick() {
        dismiss();
    }

    //==============================================================================================
    // Life cycle
    //==============================================================================================

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Window window = dialog.getWindow();
        if(window != null) {
            // Removing the decor padding and using a transparent background (color int 0) lets the
            // content reach the screen edges with no frame.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_master_card, container);
        unbinder = ButterKnife.bind(this, view);
        // Must come after bind, since masterCardView is null until the binding assigns it.
        this.configureCardView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps unbind from running twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
