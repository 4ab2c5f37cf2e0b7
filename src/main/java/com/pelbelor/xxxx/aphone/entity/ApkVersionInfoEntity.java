/*
 * Plain data holder for the latest version: a numeric version_code, a display name, a download URL
 * and a remark.
 */
package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;

/**
 * 最新版本信息（请求 24）
 */
public class ApkVersionInfoEntity implements Serializable {
    public int version_code;
    public String version_name;
    public String download_url;
    public String remark;
}
