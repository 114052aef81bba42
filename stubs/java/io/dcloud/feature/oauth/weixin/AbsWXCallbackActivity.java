/* Stand-in for the uni-app runtime's WeChat sign-in callback (a sign-in and billing service, not
 * rebuilt): created, it answers RESULT_CANCELED, as the sign-in is refused, and closes. */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
