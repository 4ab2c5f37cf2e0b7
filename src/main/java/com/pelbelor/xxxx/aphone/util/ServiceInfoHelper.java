package com.pelbelor.xxxx.aphone.util;

import android.content.Context;

import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * 七鱼客服: the options and the consult source the customer service opens with.
 */
public class ServiceInfoHelper {

    public static YSFOptions buildOptions(UserEntity user) {
        return new YSFOptions();
    }

    public static String getServiceTitle() {
        return "在线客服";
    }

    /**
     * The source names the app page (by number) and the signed-in user.
     */
    public static ConsultSource getConsultSource(Context context, int page) {
        return new ConsultSource(context.getClass().getName() + "#" + page, getServiceTitle(),
                "user_id=" + zhl.common.oauth.OauthApplicationLike.getUserId());
    }
}
