/*
 * Asks for the wallet password in an alert dialog holding a grid password view and reports the
 * outcome to a listener supplied by the caller. show creates the dialog only while the activity is
 * neither paused nor finishing. onCreateDialog inflates and binds the layout and registers the
 * dialog as the password-change listener. A completed entry dismisses the dialog and reports the
 * password, while cancelling reports onDismissed, and the listener is dropped in onDetach.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;
import com.teltalin.util.util.Utils;
import com.jungly.gridpasswordview.GridPasswordView;

public class WalletPasswordCheckDialog extends BaseDialogFragment implements GridPasswordView.OnPasswordChangedListener {
    @BindView(R.id.grid_password_view)
    GridPasswordView gridPasswordView;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Set through setListener, not the arguments bundle, so a dialog recreated by the framework
     * has no listener; every callback checks for null.
     */
    private AlertButtonClickListener listener;
    private Unbinder unbinder = null;

    public WalletPasswordCheckDialog() {
    }

    /**
     * Private so that show, with its activity-state guards, is the only way to create the dialog.
     */
    private static WalletPasswordCheckDialog newInstance(final AlertButtonClickListener listener) {
        final WalletPasswordCheckDialog dialogFragment = new WalletPasswordCheckDialog();
        final Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(listener);

        return dialogFragment;
    }

    public static void show(final BaseActivity activity, final AlertButtonClickListener listener) {
        // Showing a fragment dialog while the activity is paused or finishing is skipped so the
        // fragment transaction does not fail after state has been saved.
        if (activity.paused) return;
        if (activity.isFinishing()) return;
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        WalletPasswordCheckDialog.newInstance(listener).show(fragmentManager, "walletPasswordCheck");
    }

    private void setListener(final AlertButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextChanged(final String password) {

    }

    @Override
    public void onInputFinish(final String password) {
        Utils.showKeyboard(this.getActivity(), this.gridPasswordView);
        this.dismiss();
        if (this.listener != null) {
            this.listener.onPasswordResult(false, password);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        Utils.showKeyboard(this.getActivity(), this.gridPasswordView);
        if (this.listener != null) {
            this.listener.onDismissed(dialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The view is inflated without a parent because the AlertDialog takes ownership of it
        // through setView.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_wallet_password_check, null, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle(this.getContext().getString(R.string.me_my_wallet_password_input_title)).setView(view);

        // Binding happens here, not in onCreateView, because the password view lives inside the
        // AlertDialog built by this method.
        this.unbinder = ButterKnife.bind(this, view);
        this.gridPasswordView.setOnPasswordChangedListener(this);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here stops a callback from reaching the caller after the fragment
        // has left its activity.
        this.listener = null;
    }

    /**
     * Callback contract for the caller: onPasswordResult on a complete entry, onDismissed on
     * cancel.
     */
    public interface AlertButtonClickListener {
        void onPasswordResult(boolean canceled, String password);

        void onDismissed(DialogInterface dialog);
    }
}
