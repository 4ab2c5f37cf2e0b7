/*
 * Eagerly created singleton reached through getInstance. handle takes the opening activity and a
 * page number and does nothing with either.
 */
package com.pelbelor.xxxx.aphone.manager;

import android.app.Activity;

/**
 * 页面任务：页面打开时处理为该页面保存的任务（4 为首页）
 */
public class PageTaskManager {
    private static final PageTaskManager INSTANCE = new PageTaskManager();

    public static PageTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * 本程序中没有为任何页面保存任务，因此这里没有要处理的内容
     */
    public void handle(Activity activity, int page) {
    }
}
