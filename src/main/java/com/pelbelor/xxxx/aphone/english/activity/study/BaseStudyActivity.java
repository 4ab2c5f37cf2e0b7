/*
 * Gives study pages three dictionary calls. Each builds a request from an id code plus wordId and
 * subjectId, then hands it, with the caller's callback, to the inherited execute.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;

/**
 * 学习页的基类：词典收藏（635 收藏、636 取消收藏、639 查询收藏状态）
 */
public class BaseStudyActivity extends BaseActivity {

    public void collect(int wordId, int subjectId, RequestCallback callback) {
        execute(RequestFactory.create(635, wordId, subjectId), callback);
    }

    /**
     * Takes the same arguments as collect; only the code differs.
     */
    public void cancelCollect(int wordId, int subjectId, RequestCallback callback) {
        execute(RequestFactory.create(636, wordId, subjectId), callback);
    }

    public void getCollectStatus(int wordId, int subjectId, RequestCallback callback) {
        execute(RequestFactory.create(639, wordId, subjectId), callback);
    }
}
