/*
 * Stand-in for the result model of iFlytek's ISE result parser (not served by any registry): the
 * language ("en" or "cn"), the total score (0..5) and the sentences with their words.
 */
package com.iflytek.ise.result;

import com.iflytek.ise.result.entity.Sentence;

import java.util.ArrayList;

public class Result {
    public String language;
    public float total_score;
    public ArrayList<Sentence> sentences = new ArrayList<>();
}
