/*
 * Builds share content for a spoken PK result: a title chosen by outcome, the lesson as text, and
 * a result-page link.
 */
package com.pelbelor.xxxx.aphone.util;

import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.ServerUrls;

/**
 * 口语 PK 结果的分享内容
 */
public class ShareContentBuilder {

    public static SocializeShareEntity build(int pkResultId, int ifWin, String lessonTitle) {
        SocializeShareEntity entity = new SocializeShareEntity();
        // ifWin 1 gives the win title and 0 the took-part title. Any other value, for example 2,
        // gives the draw title.
        entity.title = ifWin == 1 ? "我在口语PK中获胜了！" : (ifWin == 0 ? "我参加了一场口语PK" : "口语PK打成平手");
        entity.content = lessonTitle;
        // The PK result id is passed to the page as the pk_id query value.
        entity.share_url = ServerUrls.getWebBaseUrl() + "/app/views/en/pk_result.html?pk_id=" + pkResultId;
        return entity;
    }
}
