/*
 * Shows the current user's QR code and lets them share it. Once the view is initialized, the
 * user's id is wrapped in a GTScanUserAdd, encoded to a bitmap and set on the image view. Tapping
 * the share text opens a dialog that either sends a QR-code chat share to chosen contacts or hands
 * the user to ShareSDKHelper. The options menu reuses the package menu with search hidden, and the
 * view bindings are released in onDestroyView.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanUserAdd;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.observer.QRCodeEncodeObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.ui.view.SquareImageView;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import io.reactivex.functions.Consumer;

public class BeeCommercePrimeBeeQRFragment extends BaseFragment {

    @BindView(R.id.iv_qr_image)
    SquareImageView ivQrImage;
    private Unbinder unbinder;

    /**
     * Bound by the view binding to the tv_share_qr view; the tap only opens the share dialog.
     */
    @OnClick(R.id.tv_share_qr)
    public void onClick() {
        showShareDialog();
    }

    private void showShareDialog() {

        // The user is read when the dialog opens and captured by the item listener, so both share
        // paths use this same snapshot.
        final GTUser user = GTAccountManager.getInstance().getCurrentUser();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.contacts_user_contact_btn_share));
        // The listener's index follows this array's order: 0 is share to friend and 1 is share to
        // others. Reordering the labels needs the switch changed to match.
        builder.setItems(new CharSequence[]{getString(R.string.meta_share_to_friend), getString(R.string.meta_share_to_others)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        GTShareChat.TShareType type = GTShareChat.TShareType.EHongliQRCode;
                        final String userId = user.getUserId();
                        final String profilePhoto = user.getProfilePhoto();
                        final String displayName = user.getDisplayName();
                        final String shareTip = getString(R.string.me_my_hongli_qr_code_share_tip);
                        // Packs the user's id, photo and display name plus the share tip into an
                        // EHongliQRCode chat share, which is handed to the contact-selection
                        // screen.
                        final OperationShareToFriend operation = new OperationShareToFriend(new GTShareChat(type, userId, profilePhoto, displayName, shareTip), null);
                        Navigator.openContactSelect(getContext(), operation);
                        break;
                    case 1:
                        ShareSDKHelper.shareUserQrCode(getContext(), user);
                        break;
                }
            }
        });
        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the onCreateOptionsMenu override below is not invoked for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so only the package menu's items show,
        // with its search action hidden.
        menu.clear();
        inflater.inflate(R.menu.menu_gt_package, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bee_commerce_prime_bee_qr, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbind() from running twice; the binding throws
        // IllegalStateException on a second call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        GTScanUserAdd userAdd = new GTScanUserAdd(user.getUserId(), true);

        // bindToLifecycle() ties the subscription to this fragment's lifecycle, so a bitmap that
        // finishes late is not delivered to a view that has gone. On failure the stack trace is
        // printed and the image stays unset.
        QRCodeEncodeObserver.encodeToBitmap(userAdd).compose(bindToLifecycle()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                ivQrImage.setImageBitmap(bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
}
