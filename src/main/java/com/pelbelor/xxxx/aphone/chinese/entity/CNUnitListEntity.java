/*
 * A read-only unit record with an int id, a name and an int lock flag. It has no setters and is
 * Serializable.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import java.io.Serializable;

/**
 * 语文教材的一个单元（请求 641 的列表项）
 */
public class CNUnitListEntity implements Serializable {
    private int se_id;
    private String se_name;
    private int lock;

    public int getSe_id() {
        return se_id;
    }

    public String getSe_name() {
        return se_name;
    }

    public int getLock() {
        return lock;
    }
}
