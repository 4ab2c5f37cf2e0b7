/*
 * Stand-in for iFlytek's ISE result parser's Word: its text and score (0..5).
 */
package com.iflytek.ise.result.entity;

import java.io.Serializable;

public class Word implements Serializable {
    public String content;
    public float total_score;
}
