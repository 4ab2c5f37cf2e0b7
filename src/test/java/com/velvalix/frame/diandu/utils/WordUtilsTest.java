/*
 * Checks WordUtils' letter helpers: building the letter choices for an answer word, and pulling
 * letters out of mixed text.
 */
package com.velvalix.frame.diandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordUtilsTest {

    @Test
    public void letterChoicesHoldEachAnswerLetterOnceAmongSeventeenAndTheRecycleKey() {
        ArrayList<String> answer = WordUtils.splitToChars("apple");
        ArrayList<String> choices = WordUtils.buildLetterChoices(answer);

        // Seventeen letter slots plus a last entry that is the empty string, the recycle key.
        assertEquals(18, choices.size());
        assertEquals("", choices.get(17));
        HashSet<String> letters = new HashSet<>(choices.subList(0, 17));
        // A set of size 17 shows that all 17 letters differ, so the two p's of "apple" appear
        // once.
        assertEquals(17, letters.size());
        assertTrue(letters.containsAll(Arrays.asList("a", "p", "l", "e")));
    }

    @Test
    public void lettersAreExtractedAndNonLettersStripped() {
        assertEquals(Arrays.asList("D", "o", "n", "t"), WordUtils.extractLetters("Don't 2!"));
        // extractLetters keeps each letter as its own string. stripNonLetters joins them, dropping
        // the apostrophe, space, digit and '!'.
        assertEquals("Dont", WordUtils.stripNonLetters("Don't 2!"));
    }
}
