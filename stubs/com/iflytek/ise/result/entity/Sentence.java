/*
 * Stand-in for iFlytek's ISE result parser's Sentence: the words of one evaluated sentence.
 */
package com.iflytek.ise.result.entity;

import java.util.ArrayList;

public class Sentence {
    public ArrayList<Word> words = new ArrayList<>();
}
