/*
 * Plain tag and value pair for one server switch; value stays a raw string for the caller to
 * interpret.
 */
package com.pelbelor.xxxx.aphone.english.entity.spoken;

/**
 * 服务端开关配置（请求 256），tag 为请求时的配置名
 */
public class SpokenConfigEntity {
    public String tag;
    public String value;
}
