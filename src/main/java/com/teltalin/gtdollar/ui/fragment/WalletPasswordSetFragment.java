/*
 * Shows a grid password entry whose title depends on a TType passed in the arguments, and hands
 * the finished password to the hosting activity. onAttach requires the activity to implement
 * OnWalletPasswordSetListener. onCreateView sets the title and registers this fragment as the
 * grid's listener, and onInputFinish passes the type and the entered password to the activity. The
 * host can call clearPassword and hideKeyboard to reset the entry.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.jungly.gridpasswordview.GridPasswordView;

public class WalletPasswordSetFragment extends BaseFragment implements GridPasswordView.OnPasswordChangedListener {

  private final static String TAG = LogUtil.getTag(WalletPasswordSetFragment.class);
  private final static String EXTRA_TYPE = "EXTRA_TYPE";

  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.grid_password_view)
  GridPasswordView gridPasswordView;

  private Unbinder unbinder;

  private TType type;

  public static WalletPasswordSetFragment newInstance(TType tType) {
    WalletPasswordSetFragment fragment = new WalletPasswordSetFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_TYPE, tType.getValue());
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * The hosting activity, set in onAttach and called from onInputFinish.
   */
  private OnWalletPasswordSetListener listener = null;

  /**
   * Tells the two password steps apart by their titles; value is what newInstance stores in the
   * arguments.
   */
  public enum TType {
    EPassword_1(0),
    EPassword_2(1);

    private int value = -1;

    TType(int v) {
      this.value = v;
    }

    /**
     * Maps a stored value back to its constant; an unknown value such as 5 falls back to
     * EPassword_1.
     */
    public static TType fromValue(int v) {
      for (TType type : TType.values()) {
        if (type.value == v) {
          return type;
        }
      }
      return TType.EPassword_1;
    }

    public int getValue() {
      return this.value;
    }
  }

  @Override
  public void onTextChanged(String psw) {
    Log.d(TAG, "public void onTextChanged(String psw) {");
  }

  @Override
  public void onInputFinish(String psw) {
    Log.d(TAG, "public void onInputFinish(String psw) {");
    // Reads the password from the view rather than from the psw argument; listener must already
    // have been set by onAttach.
    listener.onPasswordSubmitted(type, gridPasswordView.getPassWord());
  }

  public void clearPassword() {
    // The view is null after onDestroyView unbinds it, so a call at that point does nothing.
    if (gridPasswordView != null) {
      gridPasswordView.setPassword("");
    }
  }

  public void hideKeyboard() {
    Utils.hideKeyboard(getActivity(), gridPasswordView);
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);

    try {
      // A host that does not implement the interface fails at attach time, with a message naming
      // the activity.
      listener = (OnWalletPasswordSetListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnWalletPasswordSetListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getInt returns 0 when the key is absent, and 0 maps to EPassword_1.
    type = TType.fromValue(getArguments().getInt(EXTRA_TYPE));

    View view = inflater.inflate(R.layout.fragment_wallet_password_set, container, false);
    unbinder = ButterKnife.bind(this, view);

    switch (type) {
      case EPassword_1:
        tvTitle.setText(R.string.me_my_wallet_password_tip_1);
        break;
      case EPassword_2:
        tvTitle.setText(R.string.me_my_wallet_password_tip_2);
        break;
    }

    gridPasswordView.setOnPasswordChangedListener(this);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  public interface OnWalletPasswordSetListener {
    void onPasswordSubmitted(TType type, String password);
  }
}
