/*
 * Prepares letters for a spelling exercise. It splits or filters a word into single-character
 * strings and builds a shuffled set of letter buttons that holds the answer letters plus random
 * lowercase distractors.
 */
package com.velvalix.frame.diandu.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * 单词处理辅助类
 */
public class WordUtils {
    //将文字拆分为字母
    public static ArrayList<String> splitToChars(String srcWord) {
        // Returns null rather than an empty list for null or empty input; otherwise it gives one
        // string per UTF-16 char, e.g. "Cat" gives "C", "a", "t".
        if (TextUtils.isEmpty(srcWord))
            return null;
        ArrayList<String> letters = new ArrayList<>();
        char[] chars = srcWord.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            letters.add(chars[i] + "");
        }
        return letters;
    }

    public static ArrayList<String> buildLetterChoices(ArrayList<String> tempChars) {
        ArrayList<String> putinWords = new ArrayList<>();
        ArrayList<String> putinChars = new ArrayList<>();
        ArrayList<String> putOptions = new ArrayList<>();
        char[] pinyin = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        //去重
        HashSet<String> set = new HashSet<>();
        // HashSet.add returns false for a repeat, so putinWords keeps each letter once in
        // first-seen order, e.g. "apple" gives a, p, l, e.
        for (String item : tempChars) {
            boolean ret = set.add(item);
            if (ret) {
                putinWords.add(item);
            }
        }
        //判断是否大写
        for (String item : putinWords) {
            if (item.toCharArray()[0] >= 'A' && item.toCharArray()[0] <= 'Z')
                item = (char) (item.toCharArray()[0] + 32) + "";
        }

        for (int j = 0; j < pinyin.length; j++) {
            putinChars.add(pinyin[j] + "");
        }
        // 删除答案中已包含的字母
        for (int i = putinChars.size() - 1; i >= 0; i--) {
            // Removal runs from the end so that deleting an index does not shift the ones still to
            // be checked.
            if (putinWords.contains(putinChars.get(i))) {
                putinChars.remove(i);
            }
        }

        //随机补充答案字母以外的其他字母选项，使选项总数为17个
        int random = 17 - putinWords.size();
        HashSet<Integer> randomArr = new HashSet<>();
        // For "cat", 3 answer letters leave 14 distractors drawn from the 23 remaining letters.
        // With the answer letters added that is 17 options, and the trailing empty entry makes 18.
        fillRandomIndices(0, putinChars.size(), random, randomArr);
        for (Integer item : randomArr) {
            putOptions.add(putinChars.get(item));
        }

        // 添加答案字母
        putOptions.addAll(putinWords);
        //打乱排序
        Collections.shuffle(putOptions);
        //额外增加一个字母回收的切换按钮
        putOptions.add("");
        return putOptions;

    }

    // 在[begin, end)范围内生成不重复的随机数，直到集合中有count个
    public static void fillRandomIndices(int begin, int end, int count, HashSet<Integer> intArr) {
        //如果 end < count 就出问题了
        if (count <= end - begin && end >= begin) {
            // Draws until the set holds count distinct values; when count exceeds the size of the
            // range, nothing is added.
            do {
                int new_random = ((int) (Math.random() * (end - begin))) + begin;
                intArr.add(new_random);
            } while (intArr.size() < count);
        }

    }

    //提取所有的英文字母
    public static ArrayList<String> extractLetters(String sourceLetter) {
        ArrayList<String> letters = new ArrayList<>();
        //将包含的所有大小写字母都存入
        char[] chars = sourceLetter.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Keeps only ASCII letters, in order and in both cases. && binds tighter than ||, so
            // each range is tested as a pair.
            if (chars[i] <= 'z' && chars[i] >= 'a' || chars[i] <= 'Z' && chars[i] >= 'A')
                letters.add(chars[i] + "");
        }
        return letters;

    }


    //去除所有非字母
    public static String stripNonLetters(String sourceString) {
        // e.g. "It's OK!" becomes "ItsOK".
        return sourceString.replaceAll("[^a-zA-Z]", "");
    }
}
