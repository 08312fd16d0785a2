/*
 * Shows and hides one blocking progress dialog, tracked under the fragment tag "progress".
 * showProgress stores an optional message resource id in the arguments, and onCreateDialog builds
 * a platform progress dialog from it. dismissProgress looks the fragment up by the same tag and
 * dismisses it if one is found.
 */
package com.teltalin.util.ui.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teltalin.util.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;

/**
 * This class is responsible for providing the progress dialog
 */
public class ProgressDialog extends BaseDialogFragment {
    private static ProgressDialog newInstance(int progressMessage) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putInt("desc", progressMessage);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Does nothing when no ProgressDialog sits under the tag. If several were stacked, only the
     * one findFragmentByTag returns is dismissed on each call.
     */
    public static void dismissProgress(final BaseActivity activity) {
        final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("progress");
        if (f instanceof ProgressDialog) {
            ProgressDialog dialog = (ProgressDialog) f;
            dialog.dismiss();
        }
    }

    public static void showProgress(final BaseActivity activity, final int progressMessage) {
        // Like GenericAlertDialog.showDialog, this returns without a signal while the activity is
        // paused or finishing.
        if (activity.paused) return;
        if (activity.isFinishing()) return;

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ProgressDialog dialog = ProgressDialog.newInstance(progressMessage);
        dialog.show(fragmentManager, "progress");
        // Running the pending transactions at once adds the fragment right away, so a
        // dismissProgress that follows straight after can find it by tag.
        fragmentManager.executePendingTransactions();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        int messageResId = getArguments().getInt("desc", 0);
        // An id of 0, which is also the default when the key is absent, falls back to the shared
        // please-wait text.
        dialog.setMessage(getString(messageResId == 0 ? R.string.common_blocking_please_wait : messageResId));
        return dialog;
    }

}
