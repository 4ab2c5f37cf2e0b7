/*
 * Plain Serializable holder of a message's title, content and jump_op string.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;

/**
 * 消息（推送或消息列表中的一条），jump_op 为跳转操作的 JSON
 */
public class MessageEn implements Serializable {
    public String title;
    public String content;
    public String jump_op;
}
