/*
 * Immutable event carrying the selected book. The final field is set once in the constructor and
 * never reassigned.
 */
package com.pelbelor.xxxx.aphone.event;

import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;

/**
 * 选书窗口选好了课本和教辅，关闭窗口；book 为选中的书
 */
public class BookDialogCloseEvent {
    public final NewUserBookInfoEntity book;

    public BookDialogCloseEvent(NewUserBookInfoEntity book) {
        this.book = book;
    }
}
