/*
 * Shows a one-button alert that tells the user to follow a WeChat public account, with a custom
 * layout and no result reported back. show skips creation while the activity is paused or
 * finishing and adds the dialog under a fixed tag. onCreateDialog builds the AlertDialog with a
 * title from string resources, the inflated layout and an OK button.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;

public class WeChatAlertDialog extends BaseDialogFragment {

    /**
     * Each call creates and shows a new instance; the fixed tag does not prevent duplicates.
     */
    public static void show(final BaseActivity activity) {
        if (activity.paused) return;
        if (activity.isFinishing()) return;
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        WeChatAlertDialog.newInstance().show(fragmentManager, "weChatAlert");
    }

    /**
     * Private so that callers go through show and its activity-state guards; the empty bundle
     * carries no data.
     */
    private static WeChatAlertDialog newInstance() {
        final WeChatAlertDialog dialogFragment = new WeChatAlertDialog();
        final Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The view is inflated without a parent because the AlertDialog owns it through setView.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_we_chat_alert, null, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle(this.getContext().getString(R.string.auth_signup_follow_wechat_public)).setView(view);
        // The button only closes the dialog
        builder.setPositiveButton(this.getContext().getString(R.string.common_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

            }
        });
        return builder.create();
    }
}
