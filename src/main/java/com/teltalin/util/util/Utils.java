package com.teltalin.util.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.ProgressDialog;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * General UI and comparison helpers.
 */
public class Utils {

    private Utils() {

    }

    /**
     * Null-safe equals: two nulls are equal, a null and a non-null are not.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The phone's IMEI/MEID when the app may read it (READ_PHONE_STATE, and only up to Android 9),
     * otherwise the ANDROID_ID of this app on this device.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Null-safe equalsIgnoreCase: two nulls are equal.
     */
    public static boolean stringsEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Shows the text in a long Snackbar at the bottom of the activity's content view. Does nothing
     * when the activity is gone (null or finishing) or the text is empty.
     */
    public static void showSnackbarText(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        Snackbar.make(content, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Same as showSnackbarText with the text of a string resource.
     */
    public static void showSnackbar(Activity activity, int stringResId) {
        if (activity == null) {
            return;
        }
        showSnackbarText(activity, activity.getString(stringResId));
    }

    /**
     * Shows the text in a short Toast; nothing for a null context or empty text. Safe to call from
     * any thread (the Toast is posted to the main thread).
     */
    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(runnable);
        }
    }

    private static void showProgress(final BaseActivity activity) {
        if (activity == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.showProgress(activity, 0);
            }
        });
    }

    private static void dismissProgress(final BaseActivity activity) {
        if (activity == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // After onSaveInstanceState (or once destroyed) the dialog can't be dismissed by a
                // transaction; it goes with the activity.
                if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
                    ProgressDialog.dismissProgress(activity);
                }
            }
        });
    }

    /**
     * For compose(): shows util's ProgressDialog on the activity while the Single runs and hides it
     * when the Single succeeds, fails or is disposed.
     */
    public static <T> SingleTransformer<T, T> singleWithProgress(final BaseActivity activity) {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showProgress(activity);
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                dismissProgress(activity);
                            }
                        });
            }
        };
    }

    /**
     * Flowable counterpart of singleWithProgress: the ProgressDialog shows from subscription until
     * the Flowable completes, fails or is cancelled.
     */
    public static <T> FlowableTransformer<T, T> flowableWithProgress(final BaseActivity activity) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                showProgress(activity);
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                dismissProgress(activity);
                            }
                        });
            }
        };
    }

    /**
     * Hides the soft keyboard shown for the view (or, for a null view, for the activity's focused
     * view).
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Gives the view focus and shows the soft keyboard for it.
     */
    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A count with thousands separators, e.g. 1234567 gives "1,234,567".
     */
    public static String formatThousands(int value) {
        return String.format(Locale.US, "%,d", value);
    }

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    /**
     * The 11-character video id of a YouTube link (youtube.com/watch?v=, youtu.be/, /embed/, /v/,
     * /shorts/), or null when the text holds none.
     */
    public static String extractYoutubeId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * A card number as shown on a card: its characters without blanks, in groups of four separated
     * by a space, e.g. "1234567812345678" gives "1234 5678 1234 5678". Null gives "".
     */
    public static String toKeypadDigits(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Puts the text on the clipboard as plain text; null text does nothing.
     */
    public static void copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
