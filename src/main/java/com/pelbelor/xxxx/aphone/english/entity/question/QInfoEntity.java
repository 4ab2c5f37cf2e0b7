package com.pelbelor.xxxx.aphone.english.entity.question;

import java.io.Serializable;

/**
 * 一道题
 */
public class QInfoEntity implements Serializable {
}
