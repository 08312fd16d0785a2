/*
 * Builds an AlertDialog whose title, icon, layout and button labels all come from the fragment
 * arguments, and reports which button was pressed along with the typed password. onCreateDialog
 * inflates the layout and binds the password field with ButterKnife before any button can be
 * clicked. onAttach picks the listener from the host, and onDetach drops it. The binding is
 * released in onDestroyView.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;
import com.teltalin.util.util.Utils;

public class BindPasswordAlertDialog extends BaseDialogFragment {

    /**
     * isPositive is true for the positive button and false for the negative one; etContent is the
     * password field's text at the moment of the click.
     */
    public interface AlertButtonClickListener {
        void onButtonClick(DialogInterface dialogInterface, boolean isPositive, String etContent);
    }

    private Unbinder unbinder;
    @BindView(R.id.et_password)
    EditText etPassword;
    private AlertButtonClickListener alertClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must have been set, and customView must be a layout resource containing
        // R.id.et_password, because the binding requires that view; missing int keys read as 0
        // from the Bundle.
        String negativeBtn = getArguments().getString("negativeBtn");
        String positiveBtn = getArguments().getString("positiveBtn");
        String title = getArguments().getString("titleStr");
        int customView = getArguments().getInt("customView");
        int icon = getArguments().getInt("icon");

        View view = LayoutInflater.from(getActivity()).inflate(customView, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setIcon(icon);
        // Binding right after inflation fills etPassword before either click handler can read it;
        // the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // A button is added only when its label is non-empty, so null or "" leaves it out; with
        // both labels empty the dialog has no buttons.
        if (!TextUtils.isEmpty(positiveBtn)) {
            builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The keyboard is hidden first, and the listener is optional: with none
                    // attached the click only hides the keyboard.
                    Utils.hideKeyboard(getActivity(), etPassword);
                    if (alertClickListener != null) {
                        alertClickListener.onButtonClick(dialogInterface, true, etPassword.getText().toString());
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(negativeBtn)) {
            builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Utils.hideKeyboard(getActivity(), etPassword);
                    if (alertClickListener != null) {
                        alertClickListener.onButtonClick(
                                dialogInterface, false, etPassword.getText().toString());
                    }
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws IllegalStateException, so the field is nulled after the first
        // unbind to make a repeat call a no-op.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first match wins, checked as target fragment, then parent fragment, then the host
        // context; if none implements the interface the field stays null.
        if (getTargetFragment() instanceof AlertButtonClickListener) {
            alertClickListener = (AlertButtonClickListener) getTargetFragment();
        } else if (getParentFragment() instanceof AlertButtonClickListener) {
            alertClickListener = (AlertButtonClickListener) getParentFragment();
        } else if (context instanceof AlertButtonClickListener) {
            alertClickListener = (AlertButtonClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops a late click from calling a host the fragment no longer
        // belongs to.
        alertClickListener = null;
    }
}
