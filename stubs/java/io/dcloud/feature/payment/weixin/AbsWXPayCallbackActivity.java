/* Stand-in for the uni-app runtime's WeChat pay callback (a sign-in and billing service, not
 * rebuilt): created, it answers RESULT_CANCELED, as nothing is paid, and closes. */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
