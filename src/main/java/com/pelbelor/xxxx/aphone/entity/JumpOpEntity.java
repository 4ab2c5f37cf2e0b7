/*
 * Plain Serializable holder. source_id defaults to -1 rather than 0 when nothing sets it, and
 * isfrom_webview is kept as a string.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;

/**
 * 跳转操作：op_type 决定打开的页面，其余字段为该页面所需的参数
 */
public class JumpOpEntity implements Serializable {
    public int op_type;
    public int grade_id;
    public int volume_id;
    public int book_type;
    public int source_id = -1;
    public String remark;
    public String redirect_url;
    public String isfrom_webview;
}
