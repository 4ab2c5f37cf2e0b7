package com.velvalix.frame.diandu.bean;

/**
 * access_token.json 的返回: errcode 110 means success; active_time is the token's expiry in epoch
 * milliseconds.
 */
public class Token {
    public int errcode;
    public String errmsg;
    public String access_token;
    public long active_time;
}
