/*
 * Shows a one- or two-button alert as a dialog fragment and reports the user's choice back through
 * a listener. The static show helpers pack the title, message, button labels and icon into the
 * fragment's argument bundle. onCreateDialog reads them back to build an AlertDialog, so the text
 * survives fragment re-creation. The listener lives only in a field: it is set at creation, called
 * on a button click or a cancel, and cleared in onDetach.
 */
package com.teltalin.util.ui.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.teltalin.util.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;

/**
 * Create the {@link Dialog} for showing the general information to user.
 */
public class GenericAlertDialog extends BaseDialogFragment {

    /**
     * Callback target for button clicks and cancel. It is not stored in the arguments, so it is
     * null after the system re-creates the fragment or after detach, and the buttons then just
     * close the dialog.
     */
    private AlertButtonClickListener listener;

    /**
     * The keys written here must match the ones onCreateDialog reads. A null label is stored as is
     * and later means that button is left out; the icon id is passed to setIcon unchanged.
     */
    private static GenericAlertDialog newInstance(String titleStr, String descStr, String positiveBtn, String negativeBtn, int iconResId, final AlertButtonClickListener listener) {
        final GenericAlertDialog dialog = new GenericAlertDialog();
        final Bundle args = new Bundle();
        args.putString("titleStr", titleStr);
        args.putString("descStr", descStr);
        args.putString("positiveBtn", positiveBtn);
        args.putString("negativeBtn", negativeBtn);
        args.putInt("icon", iconResId);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Builds an info alert with the shared info title and a single OK button. The null negative
     * label leaves out the second button, and no listener is attached.
     */
    public static void showInfo(BaseActivity activity, String message) {
        showDialog(activity,
                activity.getString(R.string.common_alert_title_info),
                message,
                activity.getString(R.string.common_button_ok),
                null,
                0,
                null);
    }

    public static void showInfoWithListener(BaseActivity activity, String message, AlertButtonClickListener listener) {
        showDialog(activity,
                activity.getString(R.string.common_alert_title_info),
                message,
                activity.getString(R.string.common_button_ok),
                null,
                0,
                listener);
    }

    /**
     * If the activity's paused flag is set or the activity is finishing, this returns without
     * showing anything and gives the caller no sign that the alert was skipped. Each call adds a
     * new fragment under the tag "alert" without removing one already shown, so two calls stack
     * two dialogs.
     */
    public static void showDialog(final BaseActivity activity, final String titleStr, final String descStr, final String positiveBtn, final String negativeBtn, final int iconResId, final AlertButtonClickListener listener) {
        if (activity.paused) return;
        if (activity.isFinishing()) return;

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        GenericAlertDialog dialog = GenericAlertDialog.newInstance(titleStr, descStr, positiveBtn, negativeBtn, iconResId, listener);
        dialog.show(fragmentManager, "alert");
    }

    /**
     * Passes icon resource 0, exactly as showInfo does.
     */
    public static void showDialogWithDefaultIcon(final BaseActivity activity, final String titleStr, final String descStr, final String positiveBtn, final String negativeBtn, final AlertButtonClickListener listener) {
        showDialog(activity, titleStr, descStr, positiveBtn, negativeBtn, 0, listener);
    }

    private void setListener(AlertButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * A back press or a touch outside the dialog cancels it and reaches the listener here as
     * onDialogCancelled. A button press dismisses rather than cancels, so it does not arrive here.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (listener != null) {
            listener.onDialogCancelled(dialogInterface);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads back the values newInstance stored. A missing key yields a null string or an icon
        // of 0.
        final String negativeBtn = getArguments().getString("negativeBtn");
        final String positiveBtn = getArguments().getString("positiveBtn");
        final String titleStr = getArguments().getString("titleStr");
        final String descStr = getArguments().getString("descStr");
        final int icon = getArguments().getInt("icon");
        getArguments().getBoolean("cancelable", true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(titleStr)
                .setMessage(descStr)
                .setIcon(icon);
        // TextUtils.isEmpty treats both null and "" as no label, and in that case the button is
        // not added at all.
        if (!TextUtils.isEmpty(positiveBtn)) {
            builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (listener != null) {
                        // The field is read when the click happens, not when the dialog is built,
                        // so a listener cleared in onDetach is no longer called.
                        listener.onButtonClick(dialog, true);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeBtn)) {
            builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (listener != null) {
                        listener.onButtonClick(dialog, false);
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDetach() {
        // Dropping the reference here means the dialog no longer holds or calls into its caller
        // once it is detached.
        super.onDetach();
        listener = null;
    }

    public interface AlertButtonClickListener {
        void onDialogCancelled(DialogInterface dialogInterface);

        /**
         * isPositive is true for the positive button and false for the negative one.
         */
        void onButtonClick(DialogInterface dialog, boolean isPositive);
    }
}
