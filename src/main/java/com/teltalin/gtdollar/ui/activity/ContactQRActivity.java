/*
 * Shows a business-card screen for a user, plus a business when there is one, with name, phone,
 * address, email, avatar and a QR code. onServicesReady takes the user and business from the
 * intent. For the signed-in user it swaps in the account's own user and business, then redraws
 * after the business list reloads; for anyone else it fetches the user remotely and draws on
 * success. refreshViews fills the views from the user and business fields, which those async
 * callbacks replace. The options menu shares the card with a friend or outside the app, saves it
 * as an image, or opens the QR scanner.
 */
package com.teltalin.gtdollar.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanUserAdd;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.net.response.BusinessListResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.observer.QRCodeEncodeObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.observable.WidgetToBitmapObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.ImageUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class ContactQRActivity extends BaseActivity {

  ////////////////////////////////////////////////
  //
  // Constants
  //
  ////////////////////////////////////////////////
  private static final String logTag = LogUtil.getTag(ContactQRActivity.class);

  ////////////////////////////////////////////////
  //
  // Data
  //
  ////////////////////////////////////////////////
  @BindView(R.id.contentLayout)
  LinearLayout contentLayout;
  @BindView(R.id.iv_user_avatar)
  SimpleDraweeView ivUserAvatar;
  @BindView(R.id.iv_qr_image)
  ImageView ivQrImage;
  private GTUser user;
  private Business business;
  @BindView(R.id.tv_first_name)
  TextView tvFirstName;
  @BindView(R.id.tv_second_name)
  TextView tvSecondName;
  @BindView(R.id.tv_user_address)
  TextView tvUserAddress;
  @BindView(R.id.tv_user_email)
  TextView tvUserEmail;
  @BindView(R.id.tv_user_phone)
  TextView tvUserPhone;

  ////////////////////////////////////////////////
  //
  // Private
  //
  ////////////////////////////////////////////////
  private void refreshViews() {
    // User fields are written first; business fields then overwrite name, phone and address where
    // the business has them.
    if (user != null) {
      tvFirstName.setText(user.getDisplayName());
      tvSecondName.setText("");

      if (!TextUtils.isEmpty(user.getPhone())) {
        // With mobile code 65 and phone 91234567 this shows "+65 91234567"; without a code, the
        // bare phone is shown, and an empty phone leaves the view's earlier text.
        String phone = TextUtils.isEmpty(user.getMobileCode()) ? user.getPhone() : "+" + user.getMobileCode() + " " + user.getPhone();
        tvUserPhone.setText(phone);
      }
      if(!TextUtils.isEmpty(user.getAddress())){
        tvUserAddress.setVisibility(View.VISIBLE);
        tvUserAddress.setText(user.getAddress());
      }else{
        tvUserAddress.setVisibility(View.GONE);
      }
      tvUserEmail.setText(user.getEmail());


    }


    if (business != null) {
      // A local business shows its name with the user's display name below it; any other source
      // shows the business name alone.
      if (business.getSource() == TGTBusinessSource.ELocal) {
        tvFirstName.setText(business.getName());
        tvSecondName.setText(user.getDisplayName());
      } else {
        tvFirstName.setText(business.getName());
        tvSecondName.setText("");
      }

      if (!TextUtils.isEmpty(business.getPhone())) {
        tvUserPhone.setText(business.getPhone());
      }
      // A non-empty business address replaces the user's and makes the view visible; an empty one
      // leaves the view as the user branch set it.
      if (!TextUtils.isEmpty(business.getAddress())) {
        tvUserAddress.setVisibility(View.VISIBLE);
        tvUserAddress.setText(business.getAddress());
      }
    }


    // DisplayHelper picks the avatar URI from both the business and the user fields.
    Uri imageUri = DisplayHelper.getBusinessImageUri(business, user, false, false);

    ivUserAvatar.setImageURI(imageUri);
  }

  /////////////////////////////////////////////////
  //
  //  Override
  //
  /////////////////////////////////////////////////
  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);
  }

  /**
   * Layout and binding come first because refreshViews and the QR callback both write into bound
   * views.
   */
  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_scan_qr);
    ButterKnife.bind(this);

    user = getIntent().getParcelableExtra("INTENT_EXTRA_USER");
    business = getIntent().getParcelableExtra("INTENT_EXTRA_BUSINESS");

    boolean isMe = false;
    // Viewing one's own card shows the local account user and own business at once, then reloads
    // the business list and redraws with the business it now holds.
    if (user != null && user.getUserId().equals(GTAccountManager.getInstance().getCurrentUser().getUserId())) {
      user = GTAccountManager.getInstance().getCurrentUser();
      business = BusinessManager.getInstance().getMyBusiness();
      refreshViews();

      BusinessManager.getInstance()
          .getBusinessList()
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .subscribe(new Consumer<BusinessListResponse>() {
            @Override
            public void accept(BusinessListResponse businessListResponse) throws Exception {
              if (businessListResponse.isSuccess()) {
                business = BusinessManager.getInstance().getMyBusiness();
                refreshViews();
              } else {
                LogUtil.error(logTag, businessListResponse.getErrorMessage());
              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              throwable.printStackTrace();
            }
          });

      isMe = true;
    } else {
      // For anyone else nothing is drawn until the remote fetch succeeds; a business in the reply
      // replaces the intent's, while a null one keeps it.
      GTUserManager.getInstance().fetchUserRemote(user.getUserId(), true)
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .subscribe(new Consumer<UserGetSingleResponse>() {
            @Override
            public void accept(UserGetSingleResponse response) throws Exception {
              if (response.isSuccess()) {
                user = response.getUser();
                if (response.getBusiness() != null) {
                  business = response.getBusiness();
                }
                refreshViews();
              } else {
                LogUtil.error(logTag, response.getErrorMessage());
              }

            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              throwable.printStackTrace();
            }
          });

    }

    // The QR payload is encoded once, from the user id and the business id known at this moment;
    // later callbacks that replace the user or business do not re-encode it.
    GTScanUserAdd gtScanUserAdd = new GTScanUserAdd(user.getUserId(), false);
    if (business != null && !TextUtils.isEmpty(business.getMid())) {
      gtScanUserAdd.setBusinessId(business.getMid());
    }
    QRCodeEncodeObserver
            .encodeToBitmap(gtScanUserAdd)
            .compose(bindToLifecycle())
            .subscribe(new Consumer<Bitmap>() {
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

    if (getSupportActionBar() != null) {
      // The title tells the user's own card apart from someone else's, using isMe from the branch
      // above.
      String title = isMe ? getString(R.string.me_my_business_card_title) : getString(R.string.me_my_profile_business_card);
      getSupportActionBar().setTitle(title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  /**
   * Items 1 to 4 are plain ids that onOptionsItemSelected matches: share to friend, share outside,
   * save image, scan QR.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();

    menu.add(Menu.NONE, 1, Menu.NONE, R.string.meta_share_to_friend);
    menu.add(Menu.NONE, 2, Menu.NONE, R.string.meta_share_to_others);
    menu.add(Menu.NONE, 3, Menu.NONE, R.string.me_my_business_card_save_image);
    menu.add(Menu.NONE, 4, Menu.NONE, R.string.me_my_business_card_scan_qr_code);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 1: {
        // Phone and email come from the views' current text, so they reflect the last
        // refreshViews, including any formatted mobile code.
        String phoneStr = tvUserPhone.getText().toString();
        String emailStr = tvUserEmail.getText().toString();
        GTShareChat gtShareChat = new GTShareChat(GTShareChat.TShareType.EUser, this.user.getUserId(),
                this.user.getProfilePhoto(), phoneStr, emailStr);
        Navigator.openContactSelect(ContactQRActivity.this,
                new OperationShareToFriend(gtShareChat, null));
      }
      return true;

      case 2: {
        // Captures contentLayout to a file through a WeakReference, builds a file-scheme Uri from
        // the returned path, logs a share event, and passes user, business and image to the share
        // helper; any failure shows the error message.
        WidgetToBitmapObserver.captureViewToFile(new WeakReference<View>(contentLayout))
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .compose(Utils.singleWithProgress(this))
            .subscribe(new Consumer<String>() {
          @Override
          public void accept(String filePath) throws Exception {
            Uri uri = new Uri.Builder().scheme("file").path(filePath).build();
            FireBaseUtils.logEvent(ContactQRActivity.this,
                    new FireBaseUtils.FireBaseItem.Builder()
                            .setUserId(user.getUserId())
                            .setUserName(user.getDisplayName())
                            .build("share_use"));
            ShareSDKHelper.shareUserOrBusiness(ContactQRActivity.this, user, business, uri);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showSnackbarText(ContactQRActivity.this, throwable.getMessage());
          }
        });
      }
      return true;

      case 3: {
         // Same capture as sharing, but the file goes into the media store and a confirmation
         // snackbar follows.
         WidgetToBitmapObserver.captureViewToFile(new WeakReference<View>(contentLayout))
             .observeOn(AndroidSchedulers.mainThread())
             .compose(bindToLifecycle())
             .compose(Utils.singleWithProgress(ContactQRActivity.this))
             .subscribe(new Consumer<String>() {
               @Override
               public void accept(String filePath) throws Exception {
                 ImageUtil.saveImageToMediaStore(ContactQRActivity.this, filePath);
                 Utils.showSnackbar(ContactQRActivity.this, R.string.me_my_business_card_success_alert_saved);
               }
             }, new Consumer<Throwable>() {
               @Override
               public void accept(Throwable throwable) throws Exception {
                 Utils.showSnackbarText(ContactQRActivity.this, throwable.getMessage());
               }
             });
       }

        return true;

      case 4:
        Navigator.openScanQRWithPermission(ContactQRActivity.this);
        return true;

    }

    return super.onOptionsItemSelected(item);
  }
}
