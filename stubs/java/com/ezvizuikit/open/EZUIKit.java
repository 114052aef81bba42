/* Stand-in for the EZVIZ UI kit's entry (a camera cloud player, not served): it keeps the app key
 * and access token for the player. */
package com.ezvizuikit.open;

import android.app.Application;

public class EZUIKit {
    static String appKey;
    static String accessToken;

    public static void initWithAppKey(Application application, String key) {
        appKey = key;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
