/*
 * Robolectric tests for collecting words: a word card is opened from the server's dictionary data
 * and its collect icon is tapped, then the English collection list is checked to hold the word and
 * to empty again after uncollecting. The stub server starts once per class, and
 * EnglishHomeTesting.start runs before every test. Each helper launches its activity through the
 * app's own start method and rebuilds the activity from the intent that call recorded, so the
 * activity gets the extras the app itself would pass.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoEnglishEntity;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionarySearchEnglishResultActivity;
import com.pelbelor.xxxx.aphone.english.adapter.DictionaryCollectAdapter;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.activity.CollectNewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import zhl.common.utils.JsonHp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionaryCollectFragmentTest {

    /**
     * Runs once for the whole class, before any activity sends a request.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishHomeTesting.start();
    }

    /** The word card as the search page opens it, for a word of the stand-in's dictionary. */
    private DictionarySearchEnglishResultActivity openCard(String word) throws Exception {
        // The data file is one JSON object keyed by word; the entry for the given word becomes the
        // entity the card is started with.
        String dictionary = StubServer.get().data("api/624.json");
        WordInfoEnglishEntity entity = JsonHp.getGson().fromJson(
                new JsonParser().parse(dictionary).getAsJsonObject().get(word), WordInfoEnglishEntity.class);
        DictionarySearchEnglishResultActivity.start(RuntimeEnvironment.getApplication(), entity);
        // The start call only records the intent on the application shadow; it is taken back here
        // and used to build the real activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DictionarySearchEnglishResultActivity card = Robolectric.buildActivity(DictionarySearchEnglishResultActivity.class, intent).setup().get();
        // The test waits until the collect icon is visible before returning the card, because the
        // tests tap this icon next.
        EnglishHomeTesting.waitFor(() -> card.findViewById(R.id.iv_collect).getVisibility() == View.VISIBLE);
        return card;
    }

    private RecyclerView openCollection() {
        // Opens the collection for the English subject id, again through the intent that start
        // records.
        CollectNewActivity.start(RuntimeEnvironment.getApplication(), SubjectEnum.ENGLISH.getSubjectId());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CollectNewActivity activity = Robolectric.buildActivity(CollectNewActivity.class, intent).setup().get();
        return activity.findViewById(R.id.rv_words);
    }

    @Test
    public void collectedWordShowsInTheCollectionUntilUncollected() throws Exception {
        DictionarySearchEnglishResultActivity card = openCard("book");
        card.findViewById(R.id.iv_collect).performClick();
        EnglishHomeTesting.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView words = openCollection();
        DictionaryCollectAdapter adapter = (DictionaryCollectAdapter) words.getAdapter();
        // The adapter fills asynchronously, so the test waits for exactly one entry before reading
        // it.
        EnglishHomeTesting.waitFor(() -> adapter.getData().size() == 1);
        assertEquals("book", adapter.getData().get(0).word);
        assertEquals("n.书", adapter.getData().get(0).meaning);

        // uncollecting posts the change: the open collection reloads from the first page
        card.findViewById(R.id.iv_collect).performClick();
        // The first card is still live, so its same icon now uncollects; the test waits on the
        // adapter rather than on a toast, which checks that the already open collection saw the
        // change.
        EnglishHomeTesting.waitFor(() -> adapter.getData().isEmpty());
        assertEquals(0, adapter.getData().size());
    }

    @Test
    public void reopenedCardKnowsTheWordIsCollected() throws Exception {
        // The first card for "cat" is collected, and the test waits for the success toast before
        // it opens a second card.
        openCard("cat").findViewById(R.id.iv_collect).performClick();
        EnglishHomeTesting.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second card is a fresh activity, so it has no state from the first card.
        DictionarySearchEnglishResultActivity again = openCard("cat");
        // a second tap uncollects: the state came from the server's collect status (639)
        again.findViewById(R.id.iv_collect).performClick();
        EnglishHomeTesting.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }
}
