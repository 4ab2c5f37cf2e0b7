/*
 * Runs a dictionary search screen for one of two dictionaries, chosen by the integer searchType
 * read from the launching intent (1 English, 2 Chinese). Each non-empty text change sends a search
 * request, and onSuccess turns the response into SearchResultEntity rows in englishResults or
 * chineseResults. Picking a row stores a SearchHistoryEntity through SearchHistoryDao and requests
 * that word's detail; the detail response opens a result activity. With no input,
 * updateHistoryView shows the saved history of the current type, or the recommended words fetched
 * at start when that history is empty. The result and suggestion lists are rebuilt in the request
 * callback and read back by position in the click listeners.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.dao.SearchHistoryDao;
import com.pelbelor.xxxx.aphone.common.adapter.SearchHistoryAdapter;
import com.pelbelor.xxxx.aphone.common.adapter.SearchResultAdapter;
import com.pelbelor.xxxx.aphone.common.adapter.TitleListAdapter;
import com.pelbelor.xxxx.aphone.common.entity.SearchResultChineseEntity;
import com.pelbelor.xxxx.aphone.common.entity.SearchResultEnglishEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoChineseEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoEnglishEntity;
import com.pelbelor.xxxx.aphone.dialog.ClearHistoryDialog;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionarySearchChineseResultActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionarySearchEnglishResultActivity;
import com.pelbelor.xxxx.aphone.entity.SearchHistoryEntity;
import com.pelbelor.xxxx.aphone.entity.SearchRecommendEntity;
import com.pelbelor.xxxx.aphone.entity.SearchResultEntity;
import com.pelbelor.xxxx.aphone.ui.ClearEditText;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class DictionarySearchActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.search_edit)
    ClearEditText searchEdit;
    @BindView(R.id.search_chinese)
    RadioButton searchChinese;
    @BindView(R.id.search_english)
    RadioButton searchEnglish;
    @BindView(R.id.search_group)
    RadioGroup searchGroup;
    @BindView(R.id.history_recycleView)
    RecyclerView historyRecycleView;
    @BindView(R.id.clear_history)
    TextView clearHistory;
    @BindView(R.id.history_layout)
    RelativeLayout historyLayout;
    @BindView(R.id.result_recycleView)
    RecyclerView resultRecycleView;
    @BindView(R.id.search_recommend_recycleView)
    RecyclerView searchRecommendRecycleView;
    @BindView(R.id.search_recommend_layout)
    RelativeLayout searchRecommendLayout;
    /**
     * The three adapters are created with no data in initComponentEvent; setListeners must run
     * after that, because it registers click listeners on them.
     */
    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    private TitleListAdapter recommendAdapter;
    /**
     * Holds every saved history entry of both dictionary types. loadHistory only appends to it, so
     * each reload is preceded by clear() to avoid duplicates.
     */
    private List<SearchHistoryEntity> historyList = new ArrayList<>();

    /**
     * Rows built from the last search response of each dictionary. They are indexed by the same
     * positions the result adapter shows, so clicks map straight into them.
     */
    private List<SearchResultEntity> englishResults = new ArrayList<>();
    private List<SearchResultEntity> chineseResults = new ArrayList<>();
    /**
     * Recommended words from the 631 and 630 responses, shown when there is neither input nor
     * history of the current type.
     */
    private List<String> englishSuggestions = new ArrayList<>();
    private List<String> chineseSuggestions = new ArrayList<>();

    private static final String EXTRA_QUERY = "QUERY_KEY";
    // 1: English dictionary, 2: Chinese dictionary
    private int searchType = 1;
    /**
     * Decides what updateResultView shows: true shows the search results, false falls back to the
     * history or recommendation view.
     */
    private boolean hasInput = false;
    private View emptyView;
    /**
     * Set from the intent query, a recommended-word click or loadWordDetail.
     */
    private String currentQuery = "";

    /**
     * Opens the screen with no preset query; searchType is stored under the "category" extra,
     * which initComponentEvent reads with a default of 1.
     */
    public static void start(Context context, int searchType) {
        Intent intent = new Intent(context, DictionarySearchActivity.class);
        intent.putExtra("category", searchType);
        context.startActivity(intent);
    }

    /**
     * Like start, but also passes a query under EXTRA_QUERY, which initComponentEvent types into
     * the box and searches at once.
     */
    public static void startWithQuery(Context context, int searchType, String query) {
        Intent intent = new Intent(context, DictionarySearchActivity.class);
        intent.putExtra("category", searchType);
        intent.putExtra(EXTRA_QUERY, query);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_search);
        ButterKnife.bind(this);

        AiStatHelper.onDictionarySearchEnter();

        // Event setup runs before value loading, so the adapters exist before any response from
        // initComponentValue's request can reach updateResultView.
        initComponentEvent();
        initComponentValue();

    }

    @Override
    public void initComponentEvent() {
        searchType = getIntent().getIntExtra("category", 1);
        // The text is set here before setListeners attaches the text listener, so the search for a
        // preset query is started explicitly further down.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_QUERY))) {
            currentQuery = getIntent().getStringExtra(EXTRA_QUERY);
            searchEdit.setText(currentQuery);
        }
        searchEdit.requestFocus();

        historyAdapter = new SearchHistoryAdapter(R.layout.dictionary_history_item, null);
        historyRecycleView.setLayoutManager(new LinearLayoutManager(this));
        historyRecycleView.setAdapter(historyAdapter);

        resultAdapter = new SearchResultAdapter(R.layout.dictionary_result_item, null);
        resultRecycleView.setLayoutManager(new LinearLayoutManager(this));
        resultRecycleView.setAdapter(resultAdapter);
        // Inflated against the result list's parent only for layout parameters (attach is false);
        // updateResultView hands it to the adapter when a search returns no rows.
        emptyView = getLayoutInflater().inflate(R.layout.search_empty_view, (ViewGroup) resultRecycleView.getParent(), false);

        recommendAdapter = new TitleListAdapter(R.layout.dictionary_recommend_item, null);
        searchRecommendRecycleView.setLayoutManager(new LinearLayoutManager(this));
        searchRecommendRecycleView.setAdapter(recommendAdapter);

        setListeners();
        // Starts the search for a query passed by startWithQuery. hasInput is set first so the
        // response is shown as results rather than as history.
        if (!TextUtils.isEmpty(currentQuery)) {
            hasInput = true;
            search(currentQuery);
        }
    }

    private void setListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String edittext = v.getText().toString();
                // The search key opens the first row (position 0) of the current results, not a
                // fresh search for the typed text; with no rows openResult does nothing. Returning
                // true consumes every editor action, search or not.
                if (!TextUtils.isEmpty(edittext) && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    switch (searchType) {
                        case 1:
                            //load english search result detail
                            openResult(englishResults, 0);
                            break;
                        case 2:
                            //load chinese result detail
                            openResult(chineseResults, 0);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });

        searchEdit.setTextChangedListener(new ClearEditText.TextChangedListener() {
            @Override
            public void onSizeChanged(int size) {
                LogUtil.log("yy---size:" + size);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every non-empty edit sends a new search. Clearing the box switches back to the
                // history or recommendation view without sending a request.
                if (editable.toString().length() > 0) {
                    hasInput = true;
                    String searchT = searchEdit.getText().toString();
                    search(searchT);
                } else {
                    hasInput = false;
                    updateResultView();
                }
            }
        });

        // Only reports the checked button to the analytics helper; searchType keeps the value read
        // from the intent.
        searchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });


        // The click position indexes the list of the current type, which matches the rows because
        // updateResultView fills the adapter from that same list.
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (searchType) {
                    case 1:
                        openResult(englishResults, position);
                        break;
                    case 2:
                        openResult(chineseResults, position);
                        break;
                    default:
                        break;
                }
            }
        });

        // The size check keeps a click from indexing past a suggestion list that has been rebuilt
        // smaller. The word is put into the box with the cursor at its end.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getCurrentSuggestions().size() > position) {
                    currentQuery = getCurrentSuggestions().get(position);
                    searchEdit.setText(currentQuery);
                    searchEdit.setSelection(currentQuery.length());
                }
            }
        });

        // The history adapter shows getHistoryByType's filtered list, so that list is rebuilt here
        // to map the position back. This opens the detail without writing a new history entry.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<SearchHistoryEntity> tempHistory = getHistoryByType();
            if (tempHistory.size() > position) {
                if (!TextUtils.isEmpty(tempHistory.get(position).title)) {
                    loadWordDetail(tempHistory.get(position).title);
                }
            }
        });

    }

    /**
     * Records the chosen row as history, then requests its detail. For example, picking row 2 of
     * three English results stores type 1 with that row's title and content, reloads historyList,
     * and sends request 624 for the title.
     */
    private void openResult(List<SearchResultEntity> results, int position) {
        if (results.size() > position) {

            SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity();
            searchHistoryEntity.add_time = System.currentTimeMillis();
            searchHistoryEntity.type = searchType;
            searchHistoryEntity.title = results.get(position).title;
            searchHistoryEntity.content = results.get(position).content;
            SearchHistoryDao.getInstance().saveOrUpdate(searchHistoryEntity);

            // Clearing first is needed because loadHistory appends, so the new entry shows up once
            // without duplicating the old ones.
            historyList.clear();
            loadHistory();

            if (!TextUtils.isEmpty(results.get(position).title)) {
                loadWordDetail(results.get(position).title);
            }
        }
    }

    private List<String> getCurrentSuggestions() {
        // Any searchType other than 1 falls through to the Chinese suggestions.
        return 1 == searchType ? englishSuggestions : chineseSuggestions;
    }

    /**
     * 622 is the English search and 621 the Chinese search; their responses rebuild englishResults
     * or chineseResults in onSuccess.
     */
    private void search(String query) {
        // A searchType other than 1 or 2 sends no request, so the result lists stay as they are.
        switch (searchType) {
            case 1:
                execute(RequestFactory.create(622, query), this);
                break;
            case 2:
                execute(RequestFactory.create(621, query), this);
                break;
            default:
                break;
        }
    }

    /**
     * Detail requests go through executeLoadingCanStop, the loading variant; this is why onSuccess
     * and onFailure hide the loading dialog for 623 and 624.
     */
    private void loadWordDetail(String word) {
        currentQuery = word;
        switch (searchType) {
            case 1:
                executeLoadingCanStop(RequestFactory.create(624, word), this);
                break;
            case 2:
                executeLoadingCanStop(RequestFactory.create(623, word), this);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes only the entries of the current dictionary type; entries of the other type stay
     * stored. The list is then reloaded and the view refreshed, so the history panel hides or
     * switches to recommendations if nothing remains.
     */
    private void clearSearchHistory() {
        if (historyList.size() > 0) {
            List<SearchHistoryEntity> list = new ArrayList<>();
            for (int i = 0; i < historyList.size(); i++) {
                if (searchType == historyList.get(i).type) {
                    list.add(historyList.get(i));
                }
            }
            SearchHistoryDao.getInstance().deleteAll(list);

            historyList.clear();
            loadHistory();

            updateResultView();
        }
    }

    private void loadHistory() {
        // Appends all stored entries of both types; filtering by type happens later in
        // getHistoryByType.
        if (SearchHistoryDao.getInstance().findAll() != null && SearchHistoryDao.getInstance().findAll().size() > 0) {
            historyList.addAll(SearchHistoryDao.getInstance().findAll());
        }
    }

    @Override
    public void initComponentValue() {
        // The history is loaded but not shown here; updateResultView shows it once the
        // recommended-word response arrives.
        loadHistory();

        // load the recommended words of the current dictionary
        switch (searchType) {
            case 1:
                execute(RequestFactory.create(631), this);
                break;
            case 2:
                execute(RequestFactory.create(630), this);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.clear_history, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                hideKeyboard();
                this.finish();
                break;
            case R.id.clear_history:
                // The history is cleared only after the dialog's confirm callback runs; dismissing
                // the dialog leaves it untouched.
                ClearHistoryDialog.newInstance(new ClearHistoryDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clearSearchHistory();
                    }
                }).show(this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(Request request, Response response) {
        // A response that reports failure shows its message and hides the loading dialog for any
        // request type, since the type is not checked before returning.
        if (!response.isSuccess()) {
            toast(response.getMessage());
            hideLoadingDialog();
            return;
        }

        switch (request.getType()) {
            // English recommended words
            case 631:
                // The English suggestions are replaced as a whole, so a later response overwrites
                // an earlier one rather than adding to it.
                SearchRecommendEntity entitys = (SearchRecommendEntity) response.getData();
                if (entitys != null) {
                    englishSuggestions.clear();
                    englishSuggestions.addAll(entitys.getSuggest_words());
                    updateResultView();
                }
                break;
            // Chinese recommended words
            case 630:
                SearchRecommendEntity entity = (SearchRecommendEntity) response.getData();
                if (entity != null) {
                    chineseSuggestions.clear();
                    chineseSuggestions.addAll(entity.getSuggest_words());
                    updateResultView();
                }
                break;
            // Chinese search results
            case 621:
                // Rows are added in a fixed order: single characters, then words, then idioms.
                // Each row's content is pinyin, a space and the meaning; only words and idioms
                // carry an image.
                SearchResultChineseEntity resultChineseEntity = (SearchResultChineseEntity) response.getData();
                if (resultChineseEntity != null) {
                    // Cleared only when data is present, so a null payload keeps the previous rows
                    // on screen.
                    chineseResults.clear();

                    if (resultChineseEntity.getChars() != null && resultChineseEntity.getChars().size() > 0) {
                        for (int i = 0; i < resultChineseEntity.getChars().size(); i++) {
                            SearchResultEntity resultEntity = new SearchResultEntity();
                            resultEntity.type = 2;
                            resultEntity.title = resultChineseEntity.getChars().get(i).getCharacter();
                            resultEntity.content = resultChineseEntity.getChars().get(i).getPinyin() + " " + resultChineseEntity.getChars().get(i).getMeaning();
                            chineseResults.add(resultEntity);
                        }
                    }
                    if (resultChineseEntity.getWord() != null && resultChineseEntity.getWord().size() > 0) {
                        for (int i = 0; i < resultChineseEntity.getWord().size(); i++) {
                            SearchResultEntity resultEntity = new SearchResultEntity();
                            resultEntity.type = 2;
                            resultEntity.title = resultChineseEntity.getWord().get(i).getCharacter();
                            resultEntity.content = resultChineseEntity.getWord().get(i).getPinyin() + " " + resultChineseEntity.getWord().get(i).getMeaning();
                            resultEntity.image = resultChineseEntity.getWord().get(i).getImage();
                            chineseResults.add(resultEntity);
                        }
                    }
                    if (resultChineseEntity.getIdiom() != null && resultChineseEntity.getIdiom().size() > 0) {
                        for (int i = 0; i < resultChineseEntity.getIdiom().size(); i++) {
                            SearchResultEntity resultEntity = new SearchResultEntity();
                            resultEntity.type = 2;
                            resultEntity.title = resultChineseEntity.getIdiom().get(i).getCharacter();
                            resultEntity.content = resultChineseEntity.getIdiom().get(i).getPinyin() + " " + resultChineseEntity.getIdiom().get(i).getMeaning();
                            resultEntity.image = resultChineseEntity.getIdiom().get(i).getImage();
                            chineseResults.add(resultEntity);
                        }
                    }

                    updateResultView();
                }
                break;
            // English search results
            case 622:
                SearchResultEnglishEntity resultEnglishEntity = (SearchResultEnglishEntity) response.getData();
                if (resultEnglishEntity != null) {
                    // Suggested words come first, then related words, both with type 1.
                    englishResults.clear();
                    if (resultEnglishEntity.getSuggest_words() != null && resultEnglishEntity.getSuggest_words().size() > 0) {
                        for (int i = 0; i < resultEnglishEntity.getSuggest_words().size(); i++) {
                            SearchResultEntity resultEntity = new SearchResultEntity();
                            resultEntity.type = 1;
                            resultEntity.title = resultEnglishEntity.getSuggest_words().get(i).getWord();
                            // Content joins the first meaning's part of speech and its first
                            // meaning text with no separator; for example "n." and "apple" become
                            // "n.apple".
                            resultEntity.content = resultEnglishEntity.getSuggest_words().get(i).getMeanings().get(0).getPos() + resultEnglishEntity.getSuggest_words().get(i).getMeanings().get(0).getMeaning().get(0);
                            resultEntity.image = resultEnglishEntity.getSuggest_words().get(i).getImage();
                            englishResults.add(resultEntity);
                        }
                    }

                    if (resultEnglishEntity.getRelate_word_infos() != null && resultEnglishEntity.getRelate_word_infos().size() > 0) {
                        for (int i = 0; i < resultEnglishEntity.getRelate_word_infos().size(); i++) {
                            SearchResultEntity resultEntity = new SearchResultEntity();
                            resultEntity.type = 1;
                            resultEntity.title = resultEnglishEntity.getRelate_word_infos().get(i).getWord();
                            resultEntity.content = resultEnglishEntity.getRelate_word_infos().get(i).getMeanings().get(0).getPos() + resultEnglishEntity.getRelate_word_infos().get(i).getMeanings().get(0).getMeaning().get(0);
                            resultEntity.image = resultEnglishEntity.getRelate_word_infos().get(i).getImage();
                            englishResults.add(resultEntity);
                        }
                    }

                    updateResultView();
                }
                break;
            // Chinese word detail
            case 623:
                // The dialog is hidden before the payload is checked, so it closes whether the
                // detail opens or the no-data toast is shown.
                hideLoadingDialog();
                WordInfoChineseEntity entityChinese = (WordInfoChineseEntity) response.getData();
                // A detail opens only when the payload, its word_info and a non-empty character
                // are all present; otherwise the no-data toast is shown.
                if (entityChinese != null && entityChinese.word_info != null && !TextUtils.isEmpty(entityChinese.word_info.character)) {
                    DictionarySearchChineseResultActivity.start(this, entityChinese);
                } else {
                    toast("暂无数据");
                }
                break;
            // English word detail
            case 624:
                hideLoadingDialog();
                WordInfoEnglishEntity entityEnglish = (WordInfoEnglishEntity) response.getData();
                // Same check as for Chinese, but on word_info.word.
                if (entityEnglish != null && entityEnglish.word_info != null && !TextUtils.isEmpty(entityEnglish.word_info.word)) {
                    DictionarySearchEnglishResultActivity.start(this, entityEnglish);
                } else {
                    toast("暂无数据");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Request request, String errorMessage) {
        LogUtil.log("yy---search_fail:" + errorMessage);
        // Unlike onSuccess, only the detail requests hide the loading dialog here; the others
        // just show the message.
        switch (request.getType()) {
            case 623:
                toast(errorMessage);
                hideLoadingDialog();
                break;
            case 624:
                toast(errorMessage);
                hideLoadingDialog();
                break;
            default:
                toast(errorMessage);
                break;
        }
    }

    /**
     * Typed text shows the result list and hides the other two panels. An empty result list clears
     * the adapter and shows emptyView instead of keeping the old rows.
     */
    private void updateResultView() {
        if (hasInput) {
            resultRecycleView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            searchRecommendLayout.setVisibility(View.GONE);
            switch (searchType) {
                case 1:
                    if (englishResults.size() == 0) {
                        resultAdapter.clearItems();
                        resultAdapter.setEmptyView(emptyView);
                    } else {
                        resultAdapter.setNewData(englishResults);
                    }
                    break;
                case 2:
                    if (chineseResults.size() == 0) {
                        resultAdapter.clearItems();
                        resultAdapter.setEmptyView(emptyView);
                    } else {
                        resultAdapter.setNewData(chineseResults);
                    }
                    break;
                default:
                    break;
            }
        } else {
            updateHistoryView();
        }
    }

    /**
     * With no history of the current type, both the results and the history panel are hidden. The
     * recommendation panel is shown only if suggestions have arrived; otherwise its visibility is
     * left as it was.
     */
    private void updateHistoryView() {
        List<SearchHistoryEntity> tempHistory = getHistoryByType();
        if (tempHistory.size() == 0) {
            resultRecycleView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            switch (searchType) {
                case 1:
                    if (englishSuggestions.size() > 0) {
                        searchRecommendLayout.setVisibility(View.VISIBLE);
                        recommendAdapter.setNewData(englishSuggestions);
                    }
                    break;
                case 2:
                    if (chineseSuggestions.size() > 0) {
                        searchRecommendLayout.setVisibility(View.VISIBLE);
                        recommendAdapter.setNewData(chineseSuggestions);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // History of the current type takes priority over recommendations, which are hidden
            // here.
            resultRecycleView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            searchRecommendLayout.setVisibility(View.GONE);
            historyAdapter.setNewData(tempHistory);
        }
    }

    /**
     * Returns a new list each call, filtered to searchType and kept in the stored order, so
     * positions match the rows the history adapter shows.
     */
    private List<SearchHistoryEntity> getHistoryByType() {
        List<SearchHistoryEntity> tempHistory = new ArrayList<>();

        for (int i = 0; i < historyList.size(); i++) {
            if (searchType == historyList.get(i).type) {
                tempHistory.add(historyList.get(i));
            }
        }
        return tempHistory;
    }


    /**
     * 显示软键盘
     */
    public void showKeyboard(EditText editText) {
        // Focus is requested before asking the input method to show, since showSoftInput acts on
        // the view that has focus.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 1);

    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, so the hide call is
        // skipped in that case.
        final View v = getWindow().peekDecorView();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays empty for a searchType other than 1 or 2, and the exit event is then reported with
        // an empty label.
        String dictionaryType = "";
        switch (searchType) {
            case 1:
                dictionaryType = "英文";
                break;
            case 2:
                dictionaryType = "中文";
                break;
            default:
                break;
        }
        // Reports the text left in the box when the screen closes; the null checks guard against a
        // missing view or text.
        if (searchEdit != null && searchEdit.getText() != null) {
            AiStatHelper.onDictionarySearchExit(dictionaryType, searchEdit.getText().toString());
        }
    }
}
