/*
 * Checks the Chinese word card shown by the dictionary result screen. Word data is read from the
 * server's stored 623 JSON, keyed by the word, and mapped to a WordInfoChineseEntity with Gson.
 * openCard starts the result screen with that entity and returns the first
 * ChineseWordDetailFragment view once its collect icon is visible. The collect test reads which
 * drawable resource the icon was created from, and the server's stored list of collected words, to
 * follow one collect and one uncollect across two openings.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoChineseEntity;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionarySearchChineseResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.EnglishHomeRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChineseWordDetailFragmentTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The word's card as the dictionary opens it: the result screen with one page per reading. */
    private View openCard(String word) throws Exception {
        return openCard(entity(word));
    }

    private static WordInfoChineseEntity entity(String word) throws Exception {
        // Parses the whole file each time and picks the member named by the word, so every call
        // returns a fresh entity. A word that is missing gives a null element, and Gson maps that
        // to null.
        return new Gson().fromJson(new JsonParser().parse(StubServer.get().data("api/623.json"))
                .getAsJsonObject().get(word), WordInfoChineseEntity.class);
    }

    private View openCard(WordInfoChineseEntity entity) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent that start sent is read back from the application's shadow, so the entity
        // reaches the screen exactly as start packed it.
        DictionarySearchChineseResultActivity.start(app, entity);
        DictionarySearchChineseResultActivity activity = Robolectric.buildActivity(DictionarySearchChineseResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EnglishHomeTesting.idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof ChineseWordDetailFragment) {
                View card = page.getView();
                // The collect icon becoming visible is the readiness signal; tests read the icon
                // only after it.
                EnglishHomeTesting.waitFor(() -> card.findViewById(R.id.iv_collect).getVisibility() == View.VISIBLE);
                return card;
            }
        }
        // Reached only when the result screen holds no word-card fragment.
        throw new AssertionError("no word card");
    }

    private static int icon(View card) {
        // Identifies the icon by the resource id its drawable was created from.
        return shadowOf(((ImageView) card.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wordIsCollectedAndUncollectedAsTheServerKeepsIt() throws Exception {
        ChineseMathTesting.start();
        // Empties user 1's stored collection, so the card starts uncollected whatever earlier
        // tests left behind.
        EnglishHomeRoutes.collectedWords(1).clear();
        View card = openCard("天");
        // 639: not collected yet
        assertEquals(R.drawable.word_uncollect, icon(card));
        card.findViewById(R.id.iv_collect).performClick();
        EnglishHomeTesting.waitFor(() -> icon(card) == R.drawable.word_collected);
        // The server now holds the collected word as its first entry, with id 203.
        assertEquals(203, EnglishHomeRoutes.collectedWords(1).get(0).get("id").getAsInt());
        // opened again, the card shows it collected (639)
        View again = openCard("天");
        // The new card has to ask the server again, so this waits for that answer rather than
        // reading the icon's first state.
        EnglishHomeTesting.waitFor(() -> icon(again) == R.drawable.word_collected);
        assertEquals(R.drawable.word_collected, icon(again));
        again.findViewById(R.id.iv_collect).performClick();
        EnglishHomeTesting.waitFor(() -> icon(again) == R.drawable.word_uncollect);
        // The uncollect removes the entry, leaving user 1's list empty again.
        assertTrue(EnglishHomeRoutes.collectedWords(1).isEmpty());
    }

    @Test
    public void aReadingWithoutPinyinShowsItsCard() throws Exception {
        ChineseMathTesting.start();
        WordInfoChineseEntity entity = entity("天");
        // Clears the pinyin of the first reading on this freshly parsed entity only; the server's
        // stored data stays unchanged for other tests.
        entity.word_info.details.get(0).pinyin.clear();
        View card = openCard(entity);
        assertEquals("天", ((TextView) card.findViewById(R.id.tv_word_one)).getText().toString());
        // With an empty pinyin list, the phonetic text is empty while the word itself still shows.
        assertEquals("", ((TextView) card.findViewById(R.id.tv_phonetic)).getText().toString());
    }
}
