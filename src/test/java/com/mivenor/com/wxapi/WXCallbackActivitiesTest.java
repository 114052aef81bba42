/*
 * Checks that both callback activities are declared exported in the manifest and that, once
 * launched, they finish at once with RESULT_CANCELED.
 */
package com.mivenor.com.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {

    private void assertDeclaredAndAnswersCanceled(Class<? extends Activity> type) throws Exception {
        // getActivityInfo throws NameNotFoundException when the manifest does not declare the
        // activity, which fails the test before any assert.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
        assertTrue(info.exported);
        // setup runs the activity through create, start and resume, so a result or finish set in
        // any of them shows here.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInCallbackOpensAndCloses() throws Exception {
        assertDeclaredAndAnswersCanceled(WXEntryActivity.class);
    }

    @Test
    public void payCallbackOpensAndAnswersUnpaid() throws Exception {
        assertDeclaredAndAnswersCanceled(WXPayEntryActivity.class);
    }
}
