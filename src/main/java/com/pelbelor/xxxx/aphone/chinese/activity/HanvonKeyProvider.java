/*
 * Returns the same constant for every package name, whatever argument it is given.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

/**
 * 汉王云手写识别的密钥；本程序没有密钥，识别不依赖它
 */
class HanvonKeyProvider {
    static String getKey(String packageName) {
        return "";
    }
}
