/*
 * Edits an existing business post passed in the launch intent: its title, content and description
 * photos, plus an optional red packet whose credit total is the count times the per-packet
 * average. setupContent reads the post and sets up the action bar. onServicesReady builds the
 * screen as a photo grid with a header and a FooterView holding the form, then fills the form from
 * the post. Photo adds and deletes go to the server at once and then update the shared post object
 * and the adapter. Save validates the form and, when a red packet is set, pays it after a
 * wallet-password check before updating the post.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventPostUpdate;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessPostManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.FileDeleteResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.PaymentSendCreditResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PostPhotosAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that edits a business post.
 */
public class PostEditActivity extends TaskBaseActivity {
    /**
     * Set in onServicesReady; refreshPhotos and the delete callback both use it, so neither can
     * run before the screen is built.
     */
    private PostPhotosAdapter photosAdapter = null;
    @BindView(R.id.recycler_view_pictures)
    GTRecycleView recyclerViewPictures;
    private FooterView footerView;
    /**
     * The post being edited. Photo uploads and deletes change its description photo list in place,
     * and its mid identifies it in the upload, delete and update calls.
     */
    private BusinessPost post;
    /**
     * Used only by exitWithConfirmation, through syncBuilderFromFields, to compare the current
     * title and content with the post.
     */
    private BusinessPost.Builder postBuilder;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Read from the parcelable extra "extra_post"; populateFromPost leaves the form empty when
        // this is null.
        post = getIntent().getExtras().getParcelable("extra_post");

        ActionBar myActionBar = getSupportActionBar();
        if(myActionBar != null) {
            myActionBar.setTitle(R.string.me_add_post_update_post_title);

            // With the home-as-up arrow shown, taps on it arrive in onOptionsItemSelected as
            // android.R.id.home, where they are handled like Back.
            myActionBar.setDisplayHomeAsUpEnabled(true);
            myActionBar.setDisplayShowHomeEnabled(true);
            myActionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onPhotoResult(boolean success, String path, String thumbPath, Long fileSize, Long thumbnailSize, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(success, path, thumbPath, fileSize, thumbnailSize, photoType);
        // When taking the photo failed, nothing is uploaded and the grid stays as it was.
        if (success) {
            final BitmapFactory.Options options = new BitmapFactory.Options();

            final Uri photoFileUri = Uri.fromFile(new File(path));

            // Decode only the bounds to read the image size
            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
            // outHeight from the file header, without loading the pixels into memory.
            BitmapFactory.decodeFile(new File(photoFileUri.getPath()).getPath(), options);
            final int bitmapHeight = options.outHeight;
            final int bitmapWidth = options.outWidth;

            // The size is sent as height then width strings, while PhotoModel below takes width
            // then height, so the argument order matters in both calls.
            MediaUploadObserver.uploadImageWithDescription(MediaUploadObserver.TObjectType.GT_TYPE_POST_DESCRIPTION,
                    post.getMid(),
                    path,
                    String.valueOf(bitmapHeight),
                    String.valueOf(bitmapWidth)).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this))
                    .subscribe(new Consumer<FileUploadResponse>() {
                        @Override
                        public void accept(FileUploadResponse response) throws Exception {
                            if (response.isSuccess()) {
                                // Appending to the post's own list first matters: refreshPhotos
                                // rebuilds the grid only from that list, and a first description
                                // photo switches the grid from the profile-photo fallback to
                                // deletable photos.
                                post.getDescriptionPhotos().add(new PhotoModel(response.getFileUrl(), bitmapWidth, bitmapHeight));
                                refreshPhotos();
                            } else {
                                Utils.showSnackbarText(PostEditActivity.this, response.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(PostEditActivity.this, throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // ButterKnife.bind has to follow setContentView so recyclerViewPictures can be found in
        // this layout.
        setContentView(R.layout.activity_post_edit);
        ButterKnife.bind(this);

        // The footer has to exist before populateFromPost and updateBalanceDisplay, because both
        // read its fields.
        footerView = new FooterView();
        recyclerViewPictures.addFooterView(footerView.getView());

        HeaderView headerView = new HeaderView();
        recyclerViewPictures.addHeaderView(headerView.getView());

        postBuilder = new BusinessPost.Builder();

        // The grid shows five photo columns per row.
        recyclerViewPictures.setLayoutManager(new GridLayoutManager(this, 5));

        // Taps on the add tile, on a photo and on delete all arrive in photosAdapterListener.
        photosAdapter = new PostPhotosAdapter(this, photosAdapterListener, true);
        photosAdapter.setMaxPhotos(9);
        recyclerViewPictures.setAdapter(photosAdapter);

        // Both calls come after the adapter is set, since refreshPhotos fills it. The explicit
        // updateBalanceDisplay is needed because the watchers below only fire on later edits, so
        // without it the balance line and the 0.00 total would not appear at first.
        populateFromPost();
        updateBalanceDisplay();

        // Every edit to the average or the count recomputes the credit total and refreshes the
        // balance line; only afterTextChanged does any work.
        footerView.etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBalanceDisplay();
            }
        });

        footerView.etRedpacketAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBalanceDisplay();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Whether to leave is decided by exitWithConfirmation, which calls finish itself when
        // allowed.
        exitWithConfirmation();
        // not calling super;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up is handled like Back, and returning true consumes the event so the base class
            // does not handle it as well.
            exitWithConfirmation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    private void updateBalanceDisplay() {
        // Both rows are hidden on every call, and nothing in this class shows them again.
        footerView.llBonus.setVisibility(View.GONE);
        footerView.llCashBalance.setVisibility(View.GONE);

        // The pattern groups thousands and always keeps two decimals, so 1234.5 becomes "1,234.50"
        // in an English locale.
        final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        // The total is reset to 0.00 first, so it stays at zero whenever either input is empty.
        footerView.etCreditAmount.setText(decimalFormat.format(0));

        // Both fields must be non-empty. A value that fails to parse falls back to zero, so a
        // count of "abc" with an average of "2" still shows 0.00.
        if (!TextUtils.isEmpty(footerView.etAverageAmount.getText().toString())
                && !TextUtils.isEmpty(footerView.etRedpacketAmount.getText().toString())) {
            double average = 0;
            try {
                average = Double.valueOf(footerView.etAverageAmount.getText().toString());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            int amount = 0;
            try {
                amount = Integer.valueOf(footerView.etRedpacketAmount.getText().toString());
            } catch (NumberFormatException ex) {
            }

            // For example, count "3" and average "1.5" give 3 × 1.5 = 4.5, shown as "4.50". A
            // count of "2.5" is not an integer, so amount stays 0 and the total is 0.00.
            double payment = (double) amount * average;

            footerView.etCreditAmount.setText(decimalFormat.format(payment));
        }

        // The balance line is rewritten on each call, which includes every keystroke in the two
        // amount fields.
        String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        if(balance != null) {
            footerView.tvGtDollar.setText(currencySymbol + decimalFormat.format(balance.getBalance()));
        }else {
            // While no wallet balance is loaded, the currency symbol is followed by a dash
            // placeholder instead of a number.
            footerView.tvGtDollar.setText(currencySymbol + "-.--");
        }
    }

    private void populateFromPost() {
        // Without a post, both text fields and the grid stay empty.
        if(post != null) {
            footerView.etTitle.setText(post.getTitle());
            footerView.etContent.setText(post.getContent());
            refreshPhotos();
        }
    }

    private void refreshPhotos() {
        List<String> photoThumbnailList = new ArrayList<>();
        // Description photos take priority: when there is at least one, all their URLs are shown
        // and each can be deleted.
        if(post.getDescriptionPhotos() != null && post.getDescriptionPhotos().size() > 0) {
            for (PhotoModel photoModel : post.getDescriptionPhotos()) {
                photoThumbnailList.add(photoModel.getUrl());
            }

            photosAdapter.setCanDelete(true);
        } else if(!TextUtils.isEmpty(post.getProfilePhoto())){
            photoThumbnailList.add(post.getProfilePhoto());

            photosAdapter.setCanDelete(false);
        }

        photosAdapter.setPhotos(photoThumbnailList, true);
    }

    /**
     * Holds the form below the photo grid: the title and content that the validator checks, the
     * wallet balance line, and the red packet count, per-packet average and computed credit total.
     * createPost starts validation, and the validation callbacks carry out the save.
     */
    public class FooterView implements Validator.ValidationListener {
        /**
         * Inflated with no parent because the recycler view attaches it as a footer. Field
         * initializers run before the constructor body, so rootView is ready when bind runs.
         */
        private final View rootView = LayoutInflater.from(PostEditActivity.this).inflate(R.layout.include_post_edit_footer, null, false);
        private Validator validator;
        private Unbinder unbinder = null;

        /**
         * Only title and content have validation rules. The amount fields are checked instead by
         * parsing them in onValidationSucceeded.
         */
        @NotEmpty(messageResId = R.string.common_zvalidations_empty)
        @Order(1)
        @BindView(R.id.et_title)
        EditText etTitle;
        @NotEmpty(messageResId = R.string.common_zvalidations_empty)
        @Order(2)
        @BindView(R.id.et_content)
        EditText etContent;
        @BindView(R.id.tv_gt_dollar)
        TextView tvGtDollar;
        @BindView(R.id.ll_cash_balance)
        LinearLayout llCashBalance;
        @BindView(R.id.ll_bonus)
        LinearLayout llBonus;
        @BindView(R.id.et_redpacket_amount)
        EditText etRedpacketAmount;
        @BindView(R.id.et_average_amount)
        EditText etAverageAmount;
        @BindView(R.id.et_credit_amount)
        EditText etCreditAmount;

        @SuppressLint("InflateParams")
        FooterView() {
            unbinder = ButterKnife.bind(this, rootView);

            validator = new Validator(this);
            validator.setValidationListener(this);
            // In IMMEDIATE mode the validator stops at the first failing field in @Order order, so
            // an empty title is reported before, and without, the content error.
            validator.setValidationMode(Validator.Mode.IMMEDIATE);
        }

        View getView() {
            return rootView;
        }

        @OnClick(R.id.btn_add_post)
        void createPost(View view) {
            // Validation runs synchronously and ends in exactly one of onValidationSucceeded or
            // onValidationFailed.
            validator.validate();
        }

        @Override
        public void onValidationSucceeded() {
            Utils.hideKeyboard(PostEditActivity.this, etTitle);
            Utils.hideKeyboard(PostEditActivity.this, etContent);

            Utils.hideKeyboard(PostEditActivity.this, etAverageAmount);
            Utils.hideKeyboard(PostEditActivity.this, etCreditAmount);

            // The total is recomputed from the fields rather than read from the credit field,
            // using the same zero fallbacks as updateBalanceDisplay.
            double average = 0;
            try {
                average = Double.valueOf(etAverageAmount.getText().toString());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            int amount = 0;
            try {
                amount = Integer.valueOf(etRedpacketAmount.getText().toString());
            } catch (NumberFormatException ex) {
            }

            Double payment = (double) amount * average;

            // This is red packet case
            if(payment > 0) {
                // The red packet is paid only when the wallet balance is loaded and covers the
                // total.
                final PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
                if (balance == null) {
                    Utils.showSnackbarText(PostEditActivity.this, getString(R.string.me_my_wallet_get_data_error));
                    return;
                }

                // For example, a total of 6.00 against a balance of 5.00 stops here with the
                // not-enough-credit message, and nothing is sent.
                if (payment > balance.getBalance()) {
                    Utils.showSnackbarText(PostEditActivity.this, getString(R.string.me_my_wallet_not_enough_credit));
                    return;
                }

                // Copied into final locals so the password callback below can capture them.
                final int redpacketCount = amount;
                final double redpacketAverage = average;

                // The payment, and any post update after it, starts only once the user enters the
                // wallet password in this dialog.
                UIDialogHelper.checkWalletPassword(PostEditActivity.this, new UIDialogHelper.OnPaymentPasswordListener() {
                    @Override
                    public void onPasswordEntered(String password) {
                        // The post update is chained after the payment in flatMap, so it never
                        // runs unless the payment response reports success.
                        APITranslate.withLoginRetry(ApiManager.getApiService().paymentSendRedPacket(password,
                                redpacketCount,
                                redpacketAverage,
                                false))
                                .flatMap(new Function<PaymentSendCreditResponse, SingleSource<?>>() {
                                    @Override
                                    public SingleSource<?> apply(PaymentSendCreditResponse response) throws Exception {
                                        final SingleSource<?> obs;
                                        if(response.isSuccess()) {
                                            Business business = BusinessManager.getInstance().getMyBusiness();
                                            // A business whose under-review value is the string
                                            // "true" gets the pending-review dialog instead of the
                                            // post update, and the payment response is passed on
                                            // unchanged.
                                            if(business.getUnderReview() != null
                                                    && business.getUnderReview().equals("true")) {

                                                GenericAlertDialog.showDialogWithDefaultIcon(PostEditActivity.this,
                                                        getString(R.string.nearby_business_setup_block_title),
                                                        getString(R.string.common_alert_title_business_pending),
                                                        getString(R.string.common_button_done),
                                                        null,
                                                        new GenericAlertDialog.AlertButtonClickListener() {
                                                    @Override
                                                    public void onDialogCancelled(DialogInterface dialog) {
                                                        onButtonClick(dialog, false);
                                                    }

                                                    @Override
                                                    public void onButtonClick(DialogInterface dialog, boolean buttonPositive) {
                                                        if (buttonPositive)
                                                            PostEditActivity.this.finish();
                                                    }
                                                });

                                                // Passing the payment response on lets the
                                                // subscriber below treat it the same way as an
                                                // update response.
                                                obs = Single.just(response);
                                            } else {
                                                // Send post update
                                                obs = BusinessPostManager.getInstance().updateBusinessPost(post.getMid(),
                                                        GTAccountManager.getInstance().getCurrentUser().getUserId(),
                                                        etTitle.getText().toString(),
                                                        etContent.getText().toString(),
                                                        "",
                                                        etContent.getText().toString());
                                            }
                                        }else {
                                            // The error ends the chain, so the subscriber's
                                            // success path does not run; its error consumer
                                            // shows the message.
                                            return Single.error(new Throwable(response.getMessage()));
                                        }

                                        return obs;
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindToLifecycle())
                                .compose(Utils.singleWithProgress(PostEditActivity.this))
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        // Results that are not a BaseResponse are ignored. A
                                        // successful one closes the screen, and a failed one shows
                                        // its message.
                                        if(o instanceof BaseResponse) {
                                            BaseResponse response = (BaseResponse) o;
                                            if (response.isSuccess()) {
                                                PostEditActivity.this.finish();
                                            } else {
                                                Utils.showSnackbarText(PostEditActivity.this, response.getMessage());
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A failed payment reaches here as the Throwable built
                                        // from the server message in flatMap.
                                        Utils.showSnackbarText(PostEditActivity.this, throwable.getMessage());
                                    }
                                });
                    }
                });

                // Returning here keeps the plain update below from also running when a red packet
                // was paid.
                return;
            }

            // With a total of zero there is no red packet, and the post is updated directly.
            BusinessPostManager.getInstance().updateBusinessPost(post.getMid(),
                    GTAccountManager.getInstance().getCurrentUser().getUserId(),
                    etTitle.getText().toString(),
                    etContent.getText().toString(),
                    "",
                    etContent.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(Utils.singleWithProgress(PostEditActivity.this))
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) throws Exception {
                            if (response.isSuccess()) {
                                Business business = BusinessManager.getInstance().getMyBusiness();
                                // While under review, the pending dialog decides. Its Done button
                                // finishes the screen, while cancelling is routed to the negative
                                // branch and keeps the screen open.
                                if(business.getUnderReview() != null
                                        && business.getUnderReview().equals("true")) {
                                    GenericAlertDialog.showDialogWithDefaultIcon(PostEditActivity.this, getString(R.string.nearby_business_setup_block_title),
                                            getString(R.string.common_alert_title_business_pending),
                                            getString(R.string.common_button_done),
                                            null,
                                            new GenericAlertDialog.AlertButtonClickListener() {
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialog) {
                                            onButtonClick(dialog, false);
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialog, boolean buttonPositive) {
                                            if (buttonPositive)
                                                PostEditActivity.this.finish();
                                        }
                                    });
                                } else
                                    PostEditActivity.this.finish();
                            } else {
                                Utils.showSnackbarText(PostEditActivity.this, response.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(PostEditActivity.this, throwable.getMessage());
                        }
                    });
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            // Only shows the validator's errors; nothing is sent to the server.
            UIDialogHelper.showValidationErrors(errors, PostEditActivity.this);
        }
    }

    /**
     * Only inflates the header layout for the grid; it binds no views.
     */
    public class HeaderView {
        private final View rootView = LayoutInflater.from(PostEditActivity.this).inflate(R.layout.include_post_edit_header, null, false);

        @SuppressLint("InflateParams")
        HeaderView() {
        }

        View getView() {
            return rootView;
        }
    }

    /**
     * A field initializer, so it is set when the activity is constructed, before onServicesReady
     * passes it to the adapter.
     */
    private final PostPhotosAdapter.OnPhotosAdapterListener photosAdapterListener = new PostPhotosAdapter.OnPhotosAdapterListener() {
        @Override
        public void onAddClick() {
            // The chosen photo comes back through onPhotoResult, which uploads it.
            takePhoto(GTTaskHelper.TPhotoType.OTHERS);
        }

        @Override
        public void onPhotoClick(String photoUrl) {
            // The viewer takes a list, so the tapped photo is wrapped in a one-element list.
            List<String> photos = new ArrayList<>();
            photos.add(photoUrl);
            Navigator.openImageViewer(PostEditActivity.this, photos);
        }

        @Override
        public void onPhotoDelete(final String photo) {
            // The server copy is deleted first; the post's list and the adapter change only after
            // a successful response.
            MediaUploadObserver.deletePhoto(MediaUploadObserver.TObjectType.GT_TYPE_POST_DESCRIPTION,
                    post.getMid(),
                    photo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(PostEditActivity.this))
                    .subscribe(new SingleObserver<FileDeleteResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(FileDeleteResponse response) {
                            if(response.isSuccess()) {
                                Utils.showSnackbarText(PostEditActivity.this, getString(R.string.me_edit_service_file_deleted));
                                // Only the first photo with a matching URL is removed. The break
                                // is needed because going on with a for-each loop over a standard
                                // Java list after removing from it would throw
                                // ConcurrentModificationException.
                                for(PhotoModel photoModel : post.getDescriptionPhotos()) {
                                    if(Utils.objectsEqual(photoModel.getUrl(), photo)) {
                                        post.getDescriptionPhotos().remove(photoModel);
                                        break;
                                    }
                                }
                                photosAdapter.removeItem(photo);

                                // Posts EventPostUpdate on the default EventBus so other
                                // subscribers learn the post changed.
                                EventBus.getDefault().post(new EventPostUpdate());
                            } else {
                                Utils.showSnackbarText(PostEditActivity.this, response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(PostEditActivity.this, e.getMessage());
                        }
                    });
        }
    };

    private void exitWithConfirmation() {
        // The builder holds field values only after this sync, so it must run before isDifferentFrom.
        syncBuilderFromFields();
        // The discard prompt appears only when GTBuildConfig.isEnabled() returns true and
        // isDifferentFrom reports a difference; otherwise the screen closes at once.
        if (GTBuildConfig.isEnabled() && postBuilder.isDifferentFrom(post)) {
            GenericAlertDialog.showDialog(this, getString(R.string.common_alert_title_warning),
                    getString(R.string.common_alert_title_dismiss_changes),
                    getString(android.R.string.yes),
                    getString(android.R.string.no),
                    android.R.drawable.ic_dialog_alert,
                    new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            // Cancelling the dialog counts as No, so the screen stays open.
                            onButtonClick(dialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean buttonPositive) {
                            if (buttonPositive)
                                finish();
                        }
                    });
        } else {
            finish();
        }
    }

    private void syncBuilderFromFields() {
        // Only title and content are copied into the builder, so these are the only form values it
        // takes from the form for the comparison.
        postBuilder.setTitle(footerView.etTitle.getText().toString());
        postBuilder.setContent(footerView.etContent.getText().toString());
    }
}
