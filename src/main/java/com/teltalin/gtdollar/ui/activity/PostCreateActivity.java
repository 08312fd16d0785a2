/*
 * Screen for composing a business post with a title, content, photos and an optional GT$ red
 * packet. Once services are ready, onServicesReady inflates the layout and builds a FooterView,
 * which binds its fields and creates the shared validator. It also builds a HeaderView and places
 * both around a photo grid whose adapter is fed from selectedPhotos. Pressing the add-post button
 * runs validation. On success the footer either submits the post directly or, when count times
 * per-packet amount is positive, checks the wallet balance, asks for the wallet password, sends
 * the red packet and then creates the post. The back key and the up button both go through
 * confirmExit, which copies the fields into postBuilder before deciding whether to ask.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessPostManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPostCreateResponse;
import com.teltalin.gtdollar.core.net.response.PaymentSendCreditResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PostPhotosAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields set in onServicesReady (footerView, photosAdapter, postBuilder, recyclerViewPictures)
 * stay null until that callback runs, yet onPhotoResult, confirmExit and updateAmounts dereference
 * them.
 */
public class PostCreateActivity extends TaskBaseActivity {

    private static final String TAG = LogUtil.getTag(PostCreateActivity.class);

    /**
     * Holds the inflated header layout that onServicesReady adds above the photo grid; it binds no
     * views and has no behavior.
     */
    public class HeaderView {

        /**
         * Inflated with a null parent and attachToRoot false, so the view gets no parent layout
         * params until the recycler view adds it, hence the InflateParams suppression.
         */
        private final View rootView = LayoutInflater.from(PostCreateActivity.this).
                inflate(R.layout.include_post_create_header, null, false);

        @SuppressLint("InflateParams")
        HeaderView() {
        }

        View getView() {
            return this.rootView;
        }
    }

    /**
     * Owns the form fields below the photo grid and the validation flow. Construction binds the
     * fields and replaces the activity's validator, the button calls validate, and the listener
     * callbacks either show errors or start submission.
     */
    public class FooterView implements Validator.ValidationListener {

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

        /**
         * Number of red packets; parsed as an int in onValidationSucceeded and updateAmounts.
         */
        @BindView(R.id.et_redpacket_amount)
        EditText etRedpacketAmount;

        /**
         * Amount per red packet; parsed as a double in the same two places.
         */
        @BindView(R.id.et_average_amount)
        EditText etAverageAmount;

        /**
         * Shows count times per-packet amount as formatted by updateAmounts; its text is not
         * parsed anywhere here.
         */
        @BindView(R.id.et_credit_amount)
        EditText etCreditAmount;

        private Unbinder unbinder = null;


        private final View rootView = LayoutInflater.from(PostCreateActivity.this).
                inflate(R.layout.include_post_create_footer, null, false);

        @SuppressLint("InflateParams")
        FooterView() {
            // Binding fills the annotated fields that the validator inspects when validate runs.
            this.unbinder = ButterKnife.bind(this, this.rootView);
            // Each FooterView construction overwrites the activity-wide validator, so the most
            // recently built footer is the one validated.
            PostCreateActivity.this.validator = new Validator(this);
            PostCreateActivity.this.validator.setValidationListener(this);
            // IMMEDIATE mode stops at the first failing rule, so onValidationFailed normally
            // receives a single error.
            PostCreateActivity.this.validator.
                    setValidationMode(Validator.Mode.IMMEDIATE);
        }

        View getView() {
            return this.rootView;
        }

        @OnClick(R.id.btn_add_post)
        void createPost(View view) {
            // Validation reports back through onValidationSucceeded or onValidationFailed below.
            PostCreateActivity.this.validator.validate();
        }

        /**
         * Creates the post with no red packet. It sends the current user's id, the title, the
         * content text for two parameters and selectedPhotos, then handles the result on the main
         * thread while a progress indicator shows.
         */
        private void submitPost() {
            BusinessPostManager.getInstance().
                    createBusinessPost(
                            GTAccountManager.getInstance().getCurrentUser().getUserId(),
                            this.etTitle.getText().toString(),
                            this.etContent.getText().toString(),
                            this.etContent.getText().toString(),
                            selectedPhotos).
                    observeOn(AndroidSchedulers.mainThread()).
                    compose(bindToLifecycle()).
                    compose(Utils.<BusinessPostCreateResponse>singleWithProgress(PostCreateActivity.this)).
                    subscribe(
                            new Consumer<BusinessPostCreateResponse>() {
                                @Override
                                public void accept(BusinessPostCreateResponse response) throws Exception {
                                    if (response.isOk()) {
                                        // Records the id returned for the new post as the
                                        // builder's author before the screen closes.
                                        PostCreateActivity.this.postBuilder.setAuthor(response.getPost().getMid());
                                        final Business business = BusinessManager.getInstance().getMyBusiness();
                                        // A business whose underReview string equals "true" is
                                        // told its post is pending. The screen closes only when
                                        // the dialog's positive button is pressed.
                                        if (business.getUnderReview() != null && business.getUnderReview().equals("true")) {
                                            GenericAlertDialog.showDialogWithDefaultIcon(PostCreateActivity.this,
                                                    getString(R.string.nearby_business_setup_block_title),
                                                    getString(R.string.common_alert_title_business_pending),
                                                    getString(R.string.common_button_done), null, new GenericAlertDialog.AlertButtonClickListener() {
                                                        @Override
                                                        public void onDialogCancelled(DialogInterface dialog) {
                                                            // Cancelling counts as a negative press, so the
                                                            // screen stays open.
                                                            this.onButtonClick(dialog, false);
                                                        }

                                                        @Override
                                                        public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                                                            if (isPositive) {
                                                                finish();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            finish();
                                        }
                                    } else {
                                        // A rejected response keeps the screen open so the user
                                        // can try again.
                                        Utils.showSnackbarText(PostCreateActivity.this, response.getErrorMessage());
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Any error in the chain surfaces only as a snackbar with the
                                    // throwable's message.
                                    Utils.showSnackbarText(PostCreateActivity.this, throwable.getMessage());
                                }
                            }
                    );
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            UIDialogHelper.showValidationErrors(errors, PostCreateActivity.this);
        }

        @Override
        public void onValidationSucceeded() {

            // The keyboard is hidden for these fields before either the payment or the direct-post
            // path starts.
            Utils.hideKeyboard(PostCreateActivity.this, this.etTitle);
            Utils.hideKeyboard(PostCreateActivity.this, this.etContent);

            Utils.hideKeyboard(PostCreateActivity.this, this.etAverageAmount);
            Utils.hideKeyboard(PostCreateActivity.this, this.etCreditAmount);

            // Empty or unparsable input leaves the value at 0. For example, an empty count gives
            // amount 0 and totalValue 0, which skips the red packet and posts directly.
            double average = 0;
            try {
                average = Double.valueOf(this.etAverageAmount.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int amount = 0;
            try {
                amount = Integer.valueOf(this.etRedpacketAmount.getText().toString());
            } catch (NumberFormatException e) {
            }

            // Example: 5 packets at 1.20 each give totalValue 6.0, which is then compared with the
            // wallet credits.
            Double totalValue = amount * average;


            // Sending GT$ redpacket
            if(totalValue > 0){

                // Without a cached balance the credit check can't run, so the flow stops with an
                // error snackbar and nothing is sent.
                PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
                if (balance == null){
                    Utils.showSnackbarText(PostCreateActivity.this,
                            PostCreateActivity.this.getString(R.string.me_my_wallet_get_data_error));
                    return;
                }
                // Only a total strictly above the credits stops here; 6.0 against 6.0 credits
                // proceeds.
                if (totalValue > balance.getCredits()){
                    Utils.showSnackbarText(PostCreateActivity.this,
                            PostCreateActivity.this.getString(R.string.me_my_wallet_not_enough_credit));
                    return;
                }

                // Copied into finals so the anonymous listener below can capture them.
                final int redPacketCount = amount;
                final double averageAmount = average;

                // Nothing is sent until the user enters the wallet password, which is then passed
                // to the send call along with the packet count and per-packet amount.
                UIDialogHelper.checkWalletPassword(
                        PostCreateActivity.this,
                        new UIDialogHelper.OnPaymentPasswordListener() {
                            @Override
                            public void onPasswordEntered(String password) {
                                // The red packet is sent first; the post is created only inside
                                // the flatMap once that send reports success.
                                APITranslate.withLoginRetry(
                                        ApiManager.getApiService().
                                                paymentSendRedPacket(password, redPacketCount, averageAmount,false)).
                                        observeOn(AndroidSchedulers.mainThread()).
                                        flatMap(new Function<PaymentSendCreditResponse, SingleSource<?>>() {
                                            @Override
                                            public SingleSource<?> apply(PaymentSendCreditResponse sendCreditResponse) throws Exception {
                                                // Under-review businesses get the pending dialog and
                                                // the send response is passed through, so no post is
                                                // created on that path. Otherwise the flatMap
                                                // switches to the post-creation Single.
                                                if (sendCreditResponse.isOk()) {
                                                    final Business business = BusinessManager.getInstance().getMyBusiness();
                                                    if (business.getUnderReview() != null && business.getUnderReview().equals("true")) {
                                                        GenericAlertDialog.showDialogWithDefaultIcon(PostCreateActivity.this,
                                                                getString(R.string.nearby_business_setup_block_title),
                                                                getString(R.string.common_alert_title_business_pending),
                                                                getString(R.string.common_button_done), null, new GenericAlertDialog.AlertButtonClickListener() {
                                                                    @Override
                                                                    public void onDialogCancelled(DialogInterface dialog) {
                                                                        this.onButtonClick(dialog, false);
                                                                    }

                                                                    @Override
                                                                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                                                                        if (isPositive) {
                                                                            finish();
                                                                        }
                                                                    }
                                                                });
                                                        // The subscriber below acts only on
                                                        // BusinessPostCreateResponse, so this value is
                                                        // ignored there and the dialog alone decides whether
                                                        // to close.
                                                        return Single.just(sendCreditResponse);
                                                    } else {
                                                        return BusinessPostManager.getInstance().
                                                                createBusinessPost(
                                                                        GTAccountManager.getInstance().getCurrentUser().getUserId(),
                                                                        FooterView.this.etTitle.getText().toString(),
                                                                        FooterView.this.etContent.getText().toString(),
                                                                        FooterView.this.etContent.getText().toString(),
                                                                        selectedPhotos);
                                                    }
                                                }else{
                                                    // The error consumer below shows the message.
                                                    return Single.error(new Throwable(sendCreditResponse.getErrorMessage()));
                                                }
                                            }
                                        }).
                                        observeOn(AndroidSchedulers.mainThread()).
                                        compose(bindToLifecycle()).
                                        compose(Utils.singleWithProgress(PostCreateActivity.this)).
                                        subscribe(
                                                new Consumer<Object>() {
                                                    @Override
                                                    public void accept(Object response) throws Exception {
                                                        // A PaymentSendCreditResponse from the under-review
                                                        // path fails this check and does nothing.
                                                        if( response instanceof BusinessPostCreateResponse){
                                                            BusinessPostCreateResponse businessPostCreateResponse = (BusinessPostCreateResponse) response;
                                                            if (businessPostCreateResponse.isOk()) {
                                                                PostCreateActivity.this.postBuilder.setAuthor(businessPostCreateResponse.getPost().getMid());
                                                                PostCreateActivity.this.finish();
                                                            } else {
                                                                Utils.showSnackbarText(PostCreateActivity.this, businessPostCreateResponse.getErrorMessage());
                                                            }
                                                        }
                                                    }
                                                },
                                                new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        // Also catches errors raised by the send call and by
                                                        // the post-creation Single.
                                                        Utils.showSnackbarText(PostCreateActivity.this, throwable.getMessage());
                                                    }
                                                }
                                        );
                            }
                        });

            }else {
                // A zero or negative total, including one from unparsable inputs, posts without a
                // red packet.
                this.submitPost();
            }

        }
    }

    @BindView(R.id.recycler_view_pictures)
    GTRecycleView recyclerViewPictures;

    private PostCreateActivity.FooterView footerView;
    private Validator validator;
    /**
     * Collects the draft's title, content and author; confirmExit uses it to decide whether
     * changes would be lost.
     */
    private BusinessPost.Builder postBuilder;

    /**
     * Paths of successfully picked photos in pick order; handed to the adapter through setPhotos
     * and sent with the post.
     */
    private final List<String> selectedPhotos = new ArrayList<>();
    /**
     * Null until onServicesReady, so onPhotoResult relies on that callback having run.
     */
    private PostPhotosAdapter photosAdapter = null;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Skipped entirely when getSupportActionBar() returns null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_add_post_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Appends only the full-size path (thumbPath is not used here), then hands the whole list back
     * to the adapter and redraws.
     */
    @Override
    protected void onPhotoResult(boolean success, String path,
                                 String thumbPath, Long fileSize,
                                 Long thumbnailSize, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(success, path, thumbPath,
                fileSize, thumbnailSize, photoType);

        // Only successful results are added. A failed result leaves the list unchanged.
        if (success) {
            this.selectedPhotos.add(path);
            this.photosAdapter.setPhotos(this.selectedPhotos, true);
            this.photosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The content view must be set before binding, since bind looks up recyclerViewPictures in
        // it.
        setContentView(R.layout.activity_post_create);
        ButterKnife.bind(this);

        // A fresh builder is made each time this callback runs, so it starts with no title,
        // content or author.
        this.postBuilder = new BusinessPost.Builder();

        // The footer must exist before updateAmounts and the text watchers below, which read its
        // fields; its constructor also sets up the validator.
        this.footerView = new PostCreateActivity.FooterView();
        this.recyclerViewPictures.addFooterView(this.footerView.getView());

        HeaderView headerView = new HeaderView();
        this.recyclerViewPictures.addHeaderView(headerView.getView());

        this.photosAdapter = new PostPhotosAdapter(this, this.photosAdapterListener, true);
        // Limit of nine passed to the adapter.
        this.photosAdapter.setMaxPhotos(9);
        this.recyclerViewPictures.setAdapter(this.photosAdapter);
        // Five columns per row in the photo grid.
        this.recyclerViewPictures.setLayoutManager(new GridLayoutManager(this, 5));

        // Initial fill before any typing: hides the bonus and cash rows, shows 0.00 and shows the
        // balance label.
        updateAmounts();
        // Both inputs recompute the total after every edit, so the total field tracks count and
        // amount as they are typed.
        this.footerView.etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAmounts();
            }
        });
        this.footerView.etRedpacketAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAmounts();
            }
        });

    }

    /**
     * Resets the derived fields, then recomputes them. The total shows count times per-packet
     * amount only when both inputs are non-empty, and the balance label shows the cached credits
     * or a placeholder. Example: count 3 and amount 2.5 show 7.50, and 1234.5 credits show as
     * 1,234.50 after the currency symbol.
     */
    @SuppressLint("SetTextI18n")
    private void updateAmounts(){

        // Both rows are hidden on every update, and nothing in this class shows them.
        this.footerView.llBonus.setVisibility(View.GONE);
        this.footerView.llCashBalance.setVisibility(View.GONE);

        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        // Shown whenever either input is empty: 0.00.
        this.footerView.etCreditAmount.setText(decimalFormat.format(0L));

        // Text that isn't a number, such as ".", still passes this check and then counts as 0,
        // giving 0.00.
        if (!TextUtils.isEmpty(this.footerView.etAverageAmount.getText().toString()) &&
                !TextUtils.isEmpty(this.footerView.etRedpacketAmount.getText().toString())) {

            double average = 0;
            try {
                average = Double.valueOf(this.footerView.etAverageAmount.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int amount = 0;
            try {
                amount = Integer.valueOf(this.footerView.etRedpacketAmount.getText().toString());
            } catch (NumberFormatException e) {
            }

            this.footerView.etCreditAmount.setText(
                    decimalFormat.format(average*amount));
        }

        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        if (balance != null){
            this.footerView.tvGtDollar.setText(
                    currency + decimalFormat.format(balance.getCredits()));
        }else {
            // With no cached balance, the label shows the currency symbol followed by a dashed
            // placeholder.
            this.footerView.tvGtDollar.setText(currency + "-.--");
        }
    }

    /**
     * Copies the fields into postBuilder first so hasTitleOrContent sees the current text. It asks
     * before discarding only when GTBuildConfig.isEnabled() is true and there is a title or
     * content; otherwise the screen closes at once.
     */
    private void confirmExit() {
        this.syncPostFields();

        if (GTBuildConfig.isEnabled() && this.postBuilder.hasTitleOrContent()) {
            GenericAlertDialog.showDialog(
                    this,
                    this.getString(R.string.common_alert_title_warning),
                    this.getString(R.string.common_alert_title_dismiss_changes),
                    this.getString(android.R.string.yes),
                    this.getString(android.R.string.no),
                    android.R.drawable.ic_dialog_alert,
                    new GenericAlertDialog.AlertButtonClickListener() {

                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            // Dismissing the dialog counts as "no", so the screen stays open.
                            this.onButtonClick(dialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                            if (isPositive) {
                                PostCreateActivity.this.finish();
                            }
                        }
                    });
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same discard check as the up button.
        this.confirmExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The up arrow enabled in setupContent arrives as android.R.id.home.
        if (itemId == android.R.id.home) {
            this.confirmExit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only title and content are copied, so photos and red-packet fields play no part in the
     * discard check.
     */
    private void syncPostFields() {
        this.postBuilder.setTitle(this.footerView.etTitle.getText().toString());
        this.postBuilder.setContent(this.footerView.etContent.getText().toString());
    }

    private final PostPhotosAdapter.OnPhotosAdapterListener photosAdapterListener = new PostPhotosAdapter.OnPhotosAdapterListener() {

        @Override
        public void onAddClick() {
            // Opens the photo flow; a successful pick comes back later through onPhotoResult.
            PostCreateActivity.this.takePhoto(GTTaskHelper.TPhotoType.OTHERS);
        }

        @Override
        public void onPhotoClick(String photo) {
            // The viewer gets a one-item list holding just the tapped photo.
            final List<String> tempPhotos = new ArrayList<>();
            tempPhotos.add(photo);
            Navigator.openImageViewer(PostCreateActivity.this, tempPhotos);
        }

        @Override
        public void onPhotoDelete(String photo) {

            // removes only the first matching entry
            for (String selected : PostCreateActivity.this.selectedPhotos) {
                if (selected.equals(photo)) {
                    // Breaking right after remove stops the for-each loop from going on over the
                    // list it just changed, which would throw ConcurrentModificationException.
                    PostCreateActivity.this.selectedPhotos.remove(photo);
                    break;
                }
            }

            // The adapter is refreshed even when no entry matched.
            PostCreateActivity.this.photosAdapter.setPhotos(PostCreateActivity.this.selectedPhotos, true);
            PostCreateActivity.this.photosAdapter.notifyDataSetChanged();
        }
    };
}
