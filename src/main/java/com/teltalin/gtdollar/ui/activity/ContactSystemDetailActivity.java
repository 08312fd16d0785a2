/*
 * Shows one device contact passed in through the intent and lets the user text it, call it or
 * email it. Once services are ready it reads the contact, binds the layout, fills the name, first
 * phone and first email, and then asks for contacts permission. If permission is granted and the
 * phone or email is empty, a cursor loader queries that table for the contact's id, stores every
 * row's value on the contact and redraws the labels. Each subscription is tied to the activity's
 * destroy event, and loader ids 1 and 2 keep the two queries apart.
 */
package com.teltalin.gtdollar.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.gtdollar.core.model.contact.ContactSystemCursorCreatorEmail;
import com.teltalin.gtdollar.core.model.contact.ContactSystemCursorCreatorPhone;
import com.teltalin.gtdollar.core.model.contact.ContactSystemQuery;
import com.teltalin.util.observable.LoaderManagerObserver;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.SendUtil;
import com.teltalin.util.util.Utils;
import com.teltalin.util.util.objectcursor.ObjectCursorLoader;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContactSystemDetailActivity extends BaseActivity {

    /**
     * Parcelable read from the intent in onServicesReady and shared by the loaders, the label
     * refresh and the click handler; the loaders replace its phone and email lists in place.
     */
    private ContactSystem contact;

    private void requestContactsPermission() {
        // The explanation string goes along with the READ_CONTACTS request, and the Boolean result
        // tells whether it was granted; a refusal just leaves the labels as they are.
        RequestPermissionsObserver.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, getString(R.string.common_permission_access_contact_list)).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean grantResult) throws Exception {
                if (grantResult) {
                    // Only values that are missing trigger a query, so a contact that arrives with
                    // a phone skips the phone load. The two checks are independent, so both loads
                    // may run at once.
                    if (TextUtils.isEmpty(contact.getFirstPhone())) {
                        loadPhoneNumbers();
                    }

                    if (TextUtils.isEmpty(contact.getFirstEmail())) {
                        loadEmailAddresses();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error in the permission stream is shown as a snackbar with its message, and
                // nothing is retried.
                Utils.showSnackbarText(ContactSystemDetailActivity.this, throwable.getMessage());
            }
        });
    }

    private void loadPhoneNumbers() {
        Uri phoneUri = ContactSystemQuery.phoneContentUri;

        // The selection matches contact_id against the contact's id, written straight into the
        // string, and rows come back ordered by sort_key; the phone creator turns each row into a
        // ContactSystem.
        ObjectCursorLoader loader = new ObjectCursorLoader<>(this, phoneUri, ContactSystemQuery.phoneProjection, "contact_id = " + contact.getId(), "sort_key", new ContactSystemCursorCreatorPhone());

        // Loader id 1 differs from the email loader's id 2, so both can be registered with the
        // activity at once; binding to DESTROY disposes the subscription so the callback stops
        // once the activity is destroyed.
        LoaderManagerObserver.observeActivityLoader(new WeakReference<>(this), 1, loader).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<ArrayList<ContactSystem>>() {
            @Override
            public void accept(ArrayList<ContactSystem> itemList) throws Exception {

                ArrayList<String> phones = new ArrayList<>();

                // Only each row's first phone is kept. For example, three phone rows give a
                // three-entry list in sort_key order, and the label then shows the first one.
                for (ContactSystem item : itemList) {
                    phones.add(item.getFirstPhone());
                }

                // The loaded list replaces the contact's phones instead of adding to them; an
                // empty result sets an empty list.
                contact.setPhones(phones);
                updateContactInfo();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(ContactSystemDetailActivity.this, throwable.getMessage());
            }
        });
    }


    private void loadEmailAddresses() {
        Uri emailUri = ContactSystemQuery.emailContentUri;

        // Same query shape as the phone load, against the email table and with the email creator.
        ObjectCursorLoader loader = new ObjectCursorLoader<>(this, emailUri, ContactSystemQuery.emailProjection, "contact_id = " + contact.getId(), "sort_key", new ContactSystemCursorCreatorEmail());

        // Uses loader id 2 so it does not clash with the phone loader.
        LoaderManagerObserver.observeActivityLoader(new WeakReference<>(this), 2, loader).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<ArrayList<ContactSystem>>() {
            @Override
            public void accept(ArrayList<ContactSystem> itemList) throws Exception {

                ArrayList<String> emails = new ArrayList<>();

                for (ContactSystem item : itemList) {
                    emails.add(item.getFirstEmail());
                }

                // Replaces the emails with the loaded list and then refreshes the labels, as the
                // phone load does.
                contact.setEmails(emails);
                updateContactInfo();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(ContactSystemDetailActivity.this, throwable.getMessage());
            }
        });
    }

    /**
     * Assigned by ButterKnife.bind in onServicesReady and nulled by unbind; they are null before
     * binding, so nothing may touch them until then.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone_no)
    TextView tvPhoneNo;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_email_content)
    TextView tvEmailContent;
    @BindView(R.id.ll_send_message)
    LinearLayout llSendMessage;
    @BindView(R.id.ll_send_email)
    LinearLayout llSendEmail;

    /**
     * Writes only the name, first phone and first email; with a null contact the labels stay as
     * they are. It runs after binding and again after each loader result.
     */
    private void updateContactInfo() {
        if (this.contact != null) {
            tvName.setText(this.contact.getDisplayName());
            tvPhoneNo.setText(this.contact.getFirstPhone());
            tvEmailContent.setText(this.contact.getFirstEmail());
        }
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.contacts_details_contacts_detail);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // Read before the layout is bound so that the first updateContactInfo below has data; the
        // extra key must match the one the launching screen uses.
        this.contact = getIntent().getParcelableExtra("INTENT_EXTRA_CONTACT_SYSTEM");

        setContentView(R.layout.activity_contact_detail);

        // Binding must come before updateContactInfo, since the labels are null until then.
        ButterKnife.bind(this);

        updateContactInfo();

        // Asked last, so any loader result arrives after the views exist.
        this.requestContactsPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_message, R.id.iv_phone, R.id.ll_send_email, R.id.ll_send_message})
    public void onMenuClick(View view) {

        String errorMsg = "";

        switch (view.getId()) {
            case R.id.iv_message:
                if (!TextUtils.isEmpty(contact.getFirstPhone())) {
                    SendUtil.sendSms(this, contact.getFirstPhone(), getString(R.string.contacts_share_email_body));
                    return;
                } else {
                    errorMsg = getString(R.string.contacts_alert_no_phone);
                }

                break;

            case R.id.iv_phone:
                if (!TextUtils.isEmpty(contact.getFirstPhone())) {
                    // The prompt is the call text, then a space, the number and " ?". Cancelling
                    // the dialog is passed on as a negative button press, so nothing is dialled.
                    GenericAlertDialog.showDialogWithDefaultIcon(this, null, getString(R.string.meta_text_call_merchant) + " " + contact.getFirstPhone() + " ?", getString(R.string.common_button_yes), getString(R.string.common_button_no), new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            onButtonClick(dialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean positive) {
                            if (positive) {
                                try {
                                    // ACTION_CALL dials directly and requires the CALL_PHONE
                                    // permission. If it is not granted, the dialer is opened with
                                    // the number instead.
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + contact.getFirstPhone()));
                                    try {
                                        startActivity(callIntent);
                                    } catch (SecurityException se) {
                                        se.printStackTrace();
                                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                        dialIntent.setData(Uri.parse("tel:" + contact.getFirstPhone()));
                                        startActivity(dialIntent);
                                    }
                                } catch (ActivityNotFoundException activityException) {
                                    // Both start calls sit inside this outer try, so the toast
                                    // shows if either the call intent or the dial intent finds no
                                    // app to handle it.
                                    Toast.makeText(ContactSystemDetailActivity.this, "your Activity is not found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    return;
                } else {
                    errorMsg = getString(R.string.contacts_alert_no_phone);
                }

                break;

            case R.id.ll_send_message:
                if (!TextUtils.isEmpty(contact.getFirstPhone())) {
                    SendUtil.sendSms(this, contact.getFirstPhone(), getString(R.string.contacts_share_email_body));
                    return;
                } else {
                    errorMsg = getString(R.string.contacts_alert_no_phone);
                }
                break;
            case R.id.ll_send_email:
                if (!TextUtils.isEmpty(contact.getFirstEmail())) {
                    SendUtil.sendEmail(this, contact.getFirstEmail(), getString(R.string.contacts_share_email_title), getString(R.string.contacts_share_email_body));
                    return;
                } else {
                    errorMsg = getString(R.string.contacts_alert_no_email);
                }
                break;
            default:
                // Unknown ids return here, so no dialog appears for them.
                return;
        }

        // Reached only when a case broke out with its error text set, because every success path
        // has already returned.
        GenericAlertDialog.showInfo(this, errorMsg);
    }
}
