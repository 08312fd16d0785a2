package com.teltalin.util.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;

/**
 * Hands an SMS or an e-mail to the apps of the phone that send them.
 */
public class SendUtil {

    private SendUtil() {

    }

    /**
     * Opens the SMS app with the number and the text filled in.
     */
    public static void sendSms(Activity activity, String phone, String body) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : Uri.encode(phone))));
        intent.putExtra("sms_body", body);
        start(activity, intent);
    }

    /**
     * Opens an e-mail app with the address, subject and text filled in.
     */
    public static void sendEmail(Activity activity, String to, String subject, String body) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(activity, intent);
    }

    /**
     * Lets the user pick an app to send the formatted (HTML) text by e-mail, without recipient.
     */
    public static void sendEmail(Activity activity, Spanned content) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        start(activity, Intent.createChooser(intent, null));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showSnackbarText(activity, e.getMessage());
        }
    }
}
