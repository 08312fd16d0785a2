/*
 * Contact-us screen with two actions: emailing support through an app chooser, or calling support
 * after a confirmation dialog. The title and up navigation are set in setupContent; the layout is
 * set and bound only in onServicesReady, so the click targets exist only after that. Both the
 * support address and the support number come from string resources, so changing them needs no
 * code change.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;

public class ContactUsActivity extends BaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.contacts_contact_us));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_contact_us);

        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_email_container, R.id.ll_phone_container})
    public void onMenuClick(View view) {
        // Only the two bound container ids reach this switch; anything else falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.ll_email_container:
                // A plain-text send intent. Recipients go in as an array because EXTRA_EMAIL
                // expects a String array, and the subject and body are fixed English strings, not
                // resources.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                String[] recipients = {getString(R.string.data_customer_email)};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                String subject = "Re: ExampleApp Application Support";
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                String message = "Please describe your problem to us in detail:";
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                // The chooser lets the user pick the mail app on each send, since no app is chosen
                // by default.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                break;
            case R.id.ll_phone_container:
                // The prompt is the call text, a space, then the support number followed by "?".
                // Cancelling the dialog counts as a "no".
                GenericAlertDialog.showDialogWithDefaultIcon(this, null, getString(R.string.meta_text_call_merchant) + " " + getString(R.string.data_customer_phone) + "?", getString(R.string.common_button_yes), getString(R.string.common_button_no), new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean positive) {
                        if (positive) {
                            try {
                                // ACTION_CALL dials directly and requires the CALL_PHONE
                                // permission. If it is not granted, the dialer is opened with the
                                // number instead.
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + getString(R.string.data_customer_phone)));
                                try {
                                    startActivity(callIntent);
                                } catch (SecurityException se) {
                                    se.printStackTrace();
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    // Reuses the call intent's tel: URI, so the dialer fallback
                                    // always shows the same number.
                                    dialIntent.setData(callIntent.getData());
                                    startActivity(dialIntent);
                                }
                            } catch (ActivityNotFoundException activityException) {
                                // Covers both starts, so the toast also appears when the dialer
                                // fallback itself finds no app.
                                Toast.makeText(ContactUsActivity.this, "your Activity is not found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
