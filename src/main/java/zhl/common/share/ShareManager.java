/*
 * Forwards a share unchanged to ShareHelper.share, with the same entity, activity and listener.
 */
package zhl.common.share;

import android.app.Activity;

public class ShareManager {

    public static void share(SocializeShareEntity entity, Activity activity, Object listener) {
        ShareHelper.share(entity, activity, listener);
    }
}
