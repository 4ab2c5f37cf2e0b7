package com.pelbelor.xxxx.aphone;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application: Tinker loads patches, then runs OwnApplicationLike.
 */
public class OwnApplication extends TinkerApplication {

    public OwnApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.pelbelor.xxxx.aphone.OwnApplicationLike");
    }
}
