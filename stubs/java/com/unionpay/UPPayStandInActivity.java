// Stand-in for the UnionPay payment SDK (com.unionpay), which no registry serves: the pay screen
// that UPPayAssistEx.startPay opens. It shows nothing and answers at once with the extra
// "pay_result": "success" for a transaction number settled by a test, "fail" (unpaid) otherwise.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(UPPayAssistEx.EXTRA_TN);
        Intent result = new Intent();
        result.putExtra("pay_result", UPPayAssistEx.isSettled(tn) ? "success" : "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
