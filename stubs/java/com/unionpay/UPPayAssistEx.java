// Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx), which no registry serves.
// There is no UnionPay plugin or bank here and nothing is sent out. startPay opens the stand-in
// pay screen (UPPayStandInActivity) for a result, as the SDK opens its plugin; that screen answers
// at once, through the caller's onActivityResult with the extra "pay_result": "success" when the
// transaction number was settled by a test's own call to settle(tn), and "fail" (unpaid) otherwise.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class UPPayAssistEx {

    /** Request code of the pay screen in the caller's onActivityResult. */
    static final int REQUEST_CODE = 10;

    /** startPay answers: the pay screen was opened. */
    static final int PLUGIN_VALID = 0;

    static final String EXTRA_TN = "standin_tn";
    static final String EXTRA_MODE = "standin_mode";

    private static final Set<String> SETTLED = new HashSet<>();

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayStandInActivity.class);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    /** For tests only: marks this transaction number as paid, as the bank would. */
    public static void settle(String tn) {
        synchronized (SETTLED) {
            SETTLED.add(tn);
        }
    }

    static boolean isSettled(String tn) {
        synchronized (SETTLED) {
            return tn != null && SETTLED.contains(tn);
        }
    }
}
