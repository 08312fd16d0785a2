/*
 * Asks the user for a delivery id in an alert dialog and, on OK, passes the typed text to a
 * listener. show builds the title and button labels from resources. newInstance puts them, an icon
 * and the layout id into the arguments, and keeps the listener in a field. onCreateDialog rebuilds
 * the AlertDialog from those arguments and binds the id field inside the custom view. The listener
 * is dropped on detach, and a restored instance closes itself.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;
import com.teltalin.util.util.Utils;

public class FillDeliveryIdAlertDialog extends BaseDialogFragment{
    /**
     * Kept only in this field, not in the arguments, so it is lost when the fragment is recreated
     * and set to null in onDetach.
     */
    private AlertButtonClickListener listener;
    private Unbinder unbinder;
    @BindView(R.id.et_delivery_id)
    EditText etDeliveryId;

    private static FillDeliveryIdAlertDialog newInstance(String title, String positiveButtonMessage,
                                               String negativeButtonMessage, int icon, int customView,
                                               AlertButtonClickListener listener) {
        FillDeliveryIdAlertDialog fragment = new FillDeliveryIdAlertDialog();
        Bundle args = new Bundle();
        args.putString("titleStr", title);
        args.putString("positiveBtn", positiveButtonMessage);
        args.putString("negativeBtn", negativeButtonMessage);
        args.putInt("icon",  icon);
        args.putInt("customView",customView);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener( AlertButtonClickListener listener) {
        this.listener = listener;
    }

    public interface AlertButtonClickListener {
        /**
         * Only the positive button calls this, always with positive set to true; Cancel closes the
         * dialog without calling it.
         */
        void onButtonClick(DialogInterface dialog, boolean positive, String deliveryId);
    }


    /**
     * Skips showing while the activity is paused or finishing, so the caller then gets no
     * callback.
     */
    public static void show(@NonNull BaseActivity activity, AlertButtonClickListener listener) {

        if (activity.paused) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        String title = activity.getString(R.string.common_alert_title_info);
        String ok = activity.getString(R.string.common_button_ok);
        String cancel = activity.getString(R.string.common_button_cancel);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // The icon is 0 and the layout is the delivery-id form; "customAlert" is the fragment tag.
        FillDeliveryIdAlertDialog.newInstance(title, ok, cancel, 0, R.layout.dialog_enter_delivery_id, listener).show(fragmentManager, "customAlert");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored dialog has no listener to report to, so it closes instead of taking an id.
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Assumes the arguments newInstance set; a fragment made another way would have none, and
        // these calls would throw.
        String negativeButtonMessage = getArguments().getString("negativeBtn");
        String positiveButtonMessage = getArguments().getString("positiveBtn");
        String title = getArguments().getString("titleStr");
        // Inflated without a parent because AlertDialog attaches the view itself through setView.
        View addView = LayoutInflater.from(getActivity()).inflate(getArguments().getInt("customView"), null, false);
        int icon = getArguments().getInt("icon");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(addView)
                .setIcon(icon);
       // Binds against the dialog's custom view, not a fragment view, since this fragment builds
       // no view of its own in onCreateView.
       unbinder= ButterKnife.bind(this,addView);

        // Each button is added only when its label is non-empty; show always passes resource
        // strings for both.
        if (!TextUtils.isEmpty(positiveButtonMessage)) {
            builder.setPositiveButton(positiveButtonMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The keyboard is hidden before the callback. AlertDialog closes itself after
                    // a button click, so this handler does not call dismiss.
                    Utils.hideKeyboard(getActivity(), etDeliveryId);
                    if (listener != null) {
                        // The text is passed as typed, with no trimming or check; an empty field
                        // yields an empty string.
                        listener.onButtonClick(dialog, true,etDeliveryId.getText().toString());
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeButtonMessage)) {
            builder.setNegativeButton(negativeButtonMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.hideKeyboard(getActivity(), etDeliveryId);
                    // Cancel closes the dialog directly and never tells the listener.
                    dialog.dismiss();
                }
            });
        }


        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears etDeliveryId; the null check stops a second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here means a fragment recreated later finds it null and closes
        // itself in onCreate.
        listener = null;

    }

}
