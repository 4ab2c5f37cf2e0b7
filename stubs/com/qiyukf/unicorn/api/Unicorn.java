// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served by Maven Central.
// No customer-service server is reachable here: init keeps the key, options and image loader;
// opening the service page tells the user that the service is not available.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;

    /** False when there is no context or no app key to start with. */
    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static boolean updateOptions(YSFOptions ysfOptions) {
        if (appKey == null) {
            return false;
        }
        options = ysfOptions;
        return true;
    }

    public static void logout() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, (TextUtils.isEmpty(title) ? "" : title + ": ") + "客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
