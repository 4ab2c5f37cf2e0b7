/*
 * Lazily created singleton whose only job is making sure a book directory exists.
 */
package com.velvalix.frame.pepbook;

import java.io.File;

/**
 * 书籍存放目录的设置
 */
public class PepBookManager2 {
    private static volatile PepBookManager2 instance;

    public static PepBookManager2 getInstance() {
        if (instance == null) {
            synchronized (PepBookManager2.class) {
                if (instance == null) {
                    instance = new PepBookManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 设置书籍目录：目录不存在时创建
     */
    public void setBookDir(String bookDir) {
        if (bookDir != null) {
            // mkdirs also creates missing parents and does nothing for an existing directory; its
            // result is not checked.
            new File(bookDir).mkdirs();
        }
    }
}
