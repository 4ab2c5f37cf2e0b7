/*
 * Covers the dictionary search page as it is reached from the dictionary home. openSearch builds
 * the home for a dictionary type, taps its search bar and builds the search page from the intent
 * the home recorded. typeWord enters text and waits for an exact number of suggestions. The tests
 * follow a suggestion to its word card and check that: an opened word is kept in that dictionary's
 * history; clearing history asks first; the clear dialog does not survive recreation; and an
 * unknown word shows the empty view.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.adapter.SearchHistoryAdapter;
import com.pelbelor.xxxx.aphone.common.adapter.SearchResultAdapter;
import com.pelbelor.xxxx.aphone.common.adapter.TitleListAdapter;
import com.pelbelor.xxxx.aphone.dialog.ClearHistoryDialog;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionaryHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionarySearchEnglishResultActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionarySearchActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishHomeTesting.start();
    }

    /** Opens the search page the way the dictionary home does, for the given dictionary type. */
    private DictionarySearchActivity openSearch(int type) {
        // type picks the dictionary: these tests use 1 for the English dictionary and 2 for the
        // Chinese one.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), DictionaryHomeActivity.class).putExtra("category", type);
        DictionaryHomeActivity homeActivity = Robolectric.buildActivity(DictionaryHomeActivity.class, home).setup().get();
        homeActivity.findViewById(R.id.tv_search_bar).performClick();
        // The home only records the search intent; the page is built from that intent, so any
        // extras the home adds are carried over.
        Intent search = shadowOf(homeActivity).getNextStartedActivity();
        return Robolectric.buildActivity(DictionarySearchActivity.class, search).setup().get();
    }

    private SearchResultAdapter typeWord(DictionarySearchActivity activity, String text, int expected) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
        RecyclerView results = activity.findViewById(R.id.result_recycleView);
        SearchResultAdapter adapter = (SearchResultAdapter) results.getAdapter();
        // Waits for an exact count, so the caller must pass the number of suggestions the server
        // gives for that text; any other number never satisfies the condition.
        EnglishHomeTesting.waitFor(() -> adapter.getData().size() == expected);
        return adapter;
    }

    @Test
    public void typedWordShowsSuggestionsAndOpensItsCard() {
        DictionarySearchActivity activity = openSearch(1);
        SearchResultAdapter adapter = typeWord(activity, "app", 3);

        // words starting with the text come first, then words containing it
        assertEquals("apple", adapter.getData().get(0).title);
        assertEquals("n.苹果", adapter.getData().get(0).content);
        assertEquals("apply", adapter.getData().get(1).title);
        assertEquals("pineapple", adapter.getData().get(2).title);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_recycleView).getVisibility());

        // Calls the adapter's listener for position 0 as a tap would, but passes no view.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        // The card may start later, so the test peeks until an intent exists and only then takes
        // it.
        EnglishHomeTesting.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(DictionarySearchEnglishResultActivity.class.getName(), card.getComponent().getClassName());

        DictionarySearchEnglishResultActivity result = Robolectric.buildActivity(DictionarySearchEnglishResultActivity.class, card).setup().get();
        assertEquals("apple", ((TextView) result.findViewById(R.id.tv_search)).getText().toString());
        assertEquals("apple", ((TextView) result.findViewById(R.id.tv_word)).getText().toString());
        // example sentence, phrase and Oxford sections, each a title row and one entry
        RecyclerView details = result.findViewById(R.id.search_recyclerView);
        // 6 comes from three sections of two rows each, a title row and one entry, plus one more
        // row.
        assertEquals(1 + 6, details.getAdapter().getItemCount());
    }

    @Test
    public void openedWordIsKeptInHistoryOfItsDictionaryUntilCleared() {
        DictionarySearchActivity activity = openSearch(1);
        SearchResultAdapter adapter = typeWord(activity, "cat", 1);
        // Opening this card is the step the history check below relies on.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        EnglishHomeTesting.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // A second English search page reads the history written through the first one.
        DictionarySearchActivity again = openSearch(1);
        EnglishHomeTesting.waitFor(() -> again.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_layout).getVisibility());
        SearchHistoryAdapter history = (SearchHistoryAdapter) ((RecyclerView) again.findViewById(R.id.history_recycleView)).getAdapter();
        assertEquals("cat", history.getData().get(0).title);

        // the Chinese dictionary has no history yet: it shows its recommended words (630)
        DictionarySearchActivity chinese = openSearch(2);
        TitleListAdapter recommend = (TitleListAdapter) ((RecyclerView) chinese.findViewById(R.id.search_recommend_recycleView)).getAdapter();
        // The recommended words load asynchronously, so the layout visibility checks below run
        // only after they arrive.
        EnglishHomeTesting.waitFor(() -> recommend.getData().size() > 0);
        assertEquals(View.GONE, chinese.findViewById(R.id.history_layout).getVisibility());
        assertEquals(View.VISIBLE, chinese.findViewById(R.id.search_recommend_layout).getVisibility());

        // clearing asks first; after the confirm the English page falls back to its recommendations
        again.findViewById(R.id.clear_history).performClick();
        // Lets the dialog fragment be added before it is looked up.
        EnglishHomeTesting.idle();
        // The lookup relies on the dialog being the page's first fragment.
        ClearHistoryDialog dialog = (ClearHistoryDialog) again.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        // The recommendations reappear only after the confirm has cleared the history.
        EnglishHomeTesting.waitFor(() -> again.findViewById(R.id.search_recommend_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.history_layout).getVisibility());
    }

    @Test
    public void clearHistoryQuestionClosesWhenThePageIsRecreated() {
        // A new controller built from the search page's intent lets the test drive recreation
        // directly.
        ActivityController<DictionarySearchActivity> controller = Robolectric.buildActivity(DictionarySearchActivity.class,
                openSearch(1).getIntent()).setup();
        controller.get().findViewById(R.id.clear_history).performClick();
        EnglishHomeTesting.idle();
        // recreate rebuilds the activity along with its restored fragments, and none of them may
        // be a ClearHistoryDialog.
        controller.recreate();
        EnglishHomeTesting.idle();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof ClearHistoryDialog);
        }
    }

    @Test
    public void searchFromTheWordCardShowsThatWordsResults() {
        DictionarySearchActivity activity = openSearch(1);
        SearchResultAdapter adapter = typeWord(activity, "app", 3);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        EnglishHomeTesting.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        DictionarySearchEnglishResultActivity card = Robolectric.buildActivity(DictionarySearchEnglishResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // the card's search bar reopens the search page with the word already searched
        card.findViewById(R.id.frame_search).performClick();
        // The card's search bar records a new search intent, and the page built from it runs the
        // word's search at once.
        DictionarySearchActivity again = Robolectric.buildActivity(DictionarySearchActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        SearchResultAdapter results = (SearchResultAdapter) ((RecyclerView) again.findViewById(R.id.result_recycleView)).getAdapter();
        EnglishHomeTesting.waitFor(() -> results.getData().size() > 0);
        assertEquals("apple", results.getData().get(0).title);
        assertEquals(View.VISIBLE, again.findViewById(R.id.result_recycleView).getVisibility());
    }

    @Test
    public void unknownWordShowsTheEmptyViewAndNoCard() {
        DictionarySearchActivity activity = openSearch(1);
        // With 0 expected, typeWord can return while the list is still empty, before any answer
        // has arrived; the wait on the empty view covers that gap.
        SearchResultAdapter adapter = typeWord(activity, "zzz", 0);
        EnglishHomeTesting.waitFor(() -> adapter.getEmptyViewCount() == 1);
        assertEquals(1, adapter.getEmptyViewCount());
        // The result list stays visible, showing only its empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_recycleView).getVisibility());
    }
}
