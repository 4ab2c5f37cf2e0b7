/*
 * Shows the detail page for one Chinese word or phrase, using the serialized word info and the
 * page index passed in by newInstance. initData picks the details entry for that page, flattens it
 * into a list of section-header and content rows for DetailChineseAdapter, and splits the word
 * into per-character cells for the header. The header shows either one large character or a grid
 * of character cells, lists the pinyin, and wires up the collect toggle and voice playback. The
 * collect icon and isCollected are first set by a status request, then updated by each toggle
 * request. A shared AudioPlayer is paused, resumed and released with the fragment lifecycle.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.adapter.DetailChineseAdapter;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseSingleWord;
import com.pelbelor.xxxx.aphone.chinese.entity.DetailChineseEntity;
import com.pelbelor.xxxx.aphone.common.entity.CollectStatusEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoChineseEntity;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.event.CollectChangedEvent2;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.ChineseWordRecycleView;
import com.pelbelor.xxxx.aphone.ui.chinese.ChineseFontTextView;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;
import com.pelbelor.xxxx.aphone.util.media.MediaPlayerContract;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a view pager (BaseVpFragment); it owns a single RecyclerView whose first item is a
 * header view built in code, followed by rows built from the chosen details entry.
 */
public class ChineseWordDetailFragment extends BaseVpFragment {

    /**
     * Bundle key under which newInstance stores the serialized WordInfoBean; initData reads it
     * back with the same key.
     */
    private static final String DETAIL_BEAN_KEY_NAME = "DETAIL_BEAN_KEY";

    @BindView(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;

    /**
     * Row list handed to DetailChineseAdapter; it is cleared and refilled by buildDetailItems
     * before the adapter is created.
     */
    private List<DetailChineseEntity> detailItems = new ArrayList<>();

    /**
     * One entry per character of wordInfo.character, each carrying a pos code that picks the cell
     * background in the header grid.
     */
    private List<ChineseSingleWord> singleWords = new ArrayList<>();

    private WordInfoChineseEntity.WordInfoBean wordInfo;
    /**
     * The single element of wordInfo.details selected by the "page" argument; every section and
     * the pinyin and voice come from it rather than from wordInfo.
     */
    private WordInfoChineseEntity.WordInfoBean.DetailsBean wordDetails;

    private View headerView;

    /**
     * Only one of mediumAdapter and smallAdapter is created, depending on how many characters the
     * word has.
     */
    private DetailChineseAdapter detailAdapter;
    private MediumWordAdapter mediumAdapter;
    private SmallWordAdapter smallAdapter;

    RecyclerView wordRecyclerView;
    ChineseWordRecycleView smallWordRecyclerView;
    private ImageView collectIcon;
    /**
     * Tracks the collect state the server last reported; the icon click reads it to choose between
     * the remove request (636) and the add request (635).
     */
    private Boolean isCollected = false;
    private RelativeLayout layoutWordOne;
    private LinearLayout layoutWordMore;
    /**
     * Obtained from AudioPlayer.getInstance() in the constructor and released in onDestroy.
     */
    private AudioPlayer audioPlayer;

    /**
     * The page index selects which entry of wordInfoBean.details this fragment shows; a page of 0
     * is also the default used when the argument is missing.
     */
    public static ChineseWordDetailFragment newInstance(WordInfoChineseEntity.WordInfoBean wordInfoBean, int page) {
        ChineseWordDetailFragment fragment = new ChineseWordDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAIL_BEAN_KEY_NAME, wordInfoBean);
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragments must keep a public no-argument constructor so the system can recreate them; the
     * player is fetched here so it exists before any lifecycle callback uses it.
     */
    public ChineseWordDetailFragment() {
        audioPlayer = AudioPlayer.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chinese_word_detail_fragment;
    }

    @Override
    public void initView() {
        // The returned Unbinder is stored in the inherited field so the base class can release the
        // @BindView bindings.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initData() {
        // Logged on every call, before the arguments are checked, so the show event is counted
        // even when the "no data" toast follows.
        AiStatHelper.onWordDetailShow();
        if (getArguments() != null) {
            wordInfo = (WordInfoChineseEntity.WordInfoBean) getArguments().getSerializable(DETAIL_BEAN_KEY_NAME);
            int page1 = getArguments().getInt("page", 0);
            // The page value is used directly as a list index, so it must be within the size of
            // wordInfo.details.
            wordDetails = wordInfo.details.get(page1);
        }
        // Views and adapter are only set up when both the bean and the selected entry are present;
        // otherwise the user only sees the toast.
        if (wordInfo != null && wordDetails != null) {

            // The rows must exist before the adapter is created, because the adapter is
            // constructed directly on detailItems.
            buildDetailItems();
            searchRecyclerView.setLayoutManager(new LinearLayoutManager(context));


            detailAdapter = new DetailChineseAdapter(detailItems);
            // buildSingleWords has to run before initHeaderViews, which chooses the one-character
            // or grid layout from singleWords.size().
            buildSingleWords();
            initHeaderViews();

            // The header is attached before setAdapter, so it is already the first item when the
            // list is first laid out.
            detailAdapter.addHeaderView(headerView);
            searchRecyclerView.setAdapter(detailAdapter);
        } else {
            toast("没有数据");
        }
    }

    /**
     * 创建列表数据
     */
    private void buildDetailItems() {
        // Clearing keeps repeated calls from appending a second copy of every section.
        detailItems.clear();
        if (wordDetails.meanings != null && wordDetails.meanings.size() > 0) {
            int size;
            // Each list copied into a section is capped at 10 entries; for example 14 meanings
            // give one header row plus 10 meaning rows.
            if (wordDetails.meanings.size() > 10) {
                size = 10;
            } else {
                size = wordDetails.meanings.size();
            }
            DetailChineseEntity detailMeanings = new DetailChineseEntity();
            detailMeanings.title = "释义";
            // Row types used throughout: 1 is a section title row, 2 is a text row with title and
            // optional content, 3 is a row carrying a floatList of words.
            detailMeanings.customType = 1;
            detailItems.add(detailMeanings);
            for (int i = 0; i < size; i++) {
                DetailChineseEntity detailMeaningItem = new DetailChineseEntity();
                detailMeaningItem.title = wordDetails.meanings.get(i).value;
                // All examples for one meaning are joined into one string, e.g. ["a", "b"] becomes
                // "a ; b".
                detailMeaningItem.content = joinWithSemicolon(wordDetails.meanings.get(i).example);
                detailMeaningItem.customType = 2;
                // A lone item gets position 0 and several items get 1..n, so 3 meanings are
                // numbered 1, 2, 3 while a single meaning is left at 0.
                if (size == 1) {
                    detailMeaningItem.position = 0;
                } else {
                    detailMeaningItem.position = i + 1;
                }
                detailMeaningItem.word = wordInfo.character;
                detailItems.add(detailMeaningItem);
            }
        }
        // The source section always holds exactly one row, with position 0.
        if (!TextUtils.isEmpty(wordDetails.source)) {
            DetailChineseEntity detailSources = new DetailChineseEntity();
            detailSources.title = "出处";
            detailSources.customType = 1;
            detailItems.add(detailSources);

            DetailChineseEntity detailSourceItem = new DetailChineseEntity();
            detailSourceItem.title = wordDetails.source;
            detailSourceItem.customType = 2;
            detailSourceItem.position = 0;
            detailSourceItem.word = wordInfo.character;
            detailItems.add(detailSourceItem);
        }
        // The synonym and antonym lists are read without a null check here, unlike meanings,
        // related_words and sentences.
        if (wordDetails.synonyms.size() > 0 || wordDetails.antonyms.size() > 0) {
            DetailChineseEntity detailSynonyms = new DetailChineseEntity();
            detailSynonyms.title = "近反义词";
            detailSynonyms.customType = 1;
            detailItems.add(detailSynonyms);
            // Sub-rows in this section are numbered from 1 in the order added: with both lists
            // present synonyms get 1 and antonyms 2; with only antonyms they get 1.
            int position = 1;
            if (wordDetails.synonyms.size() > 0) {
                int size;
                if (wordDetails.synonyms.size() > 10) {
                    size = 10;
                } else {
                    size = wordDetails.synonyms.size();
                }
                DetailChineseEntity detailSynonymItem = new DetailChineseEntity();
                detailSynonymItem.title = "近义词";
                // Unlike meanings, each list becomes a single type-3 row whose floatList holds up
                // to 10 words.
                detailSynonymItem.customType = 3;
                for (int i = 0; i < size; i++) {
                    detailSynonymItem.floatList.add(wordDetails.synonyms.get(i));
                }
                // position is incremented after use so the antonym row, if any, gets the next
                // number.
                detailSynonymItem.position = position;
                position++;
                detailSynonymItem.word = wordInfo.character;
                detailItems.add(detailSynonymItem);
            }
            if (wordDetails.antonyms.size() > 0) {
                int size;
                if (wordDetails.antonyms.size() > 10) {
                    size = 10;
                } else {
                    size = wordDetails.antonyms.size();
                }
                DetailChineseEntity detailAntonymItem = new DetailChineseEntity();
                detailAntonymItem.title = "反义词";
                detailAntonymItem.customType = 3;
                for (int i = 0; i < size; i++) {
                    detailAntonymItem.floatList.add(wordDetails.antonyms.get(i));
                }
                detailAntonymItem.position = position;
                detailAntonymItem.word = wordInfo.character;
                detailItems.add(detailAntonymItem);
            }
        }
        // The section header is only added when at least one of the start, end or idioms lists is
        // non-empty, so an empty related_words object adds no rows.
        if (wordDetails.related_words != null) {
            // Each non-empty list adds one type-3 row, numbered 1, 2, 3 in the order start, end,
            // idioms; an absent list is skipped without leaving a gap.
            if (wordDetails.related_words.start.size() > 0 || wordDetails.related_words.end.size() > 0 || wordDetails.related_words.idioms.size() > 0) {
                DetailChineseEntity detailRelatedWord = new DetailChineseEntity();
                detailRelatedWord.title = "组词";
                detailRelatedWord.customType = 1;
                detailItems.add(detailRelatedWord);
                int position = 1;
                if (wordDetails.related_words.start.size() > 0) {
                    int size;
                    if (wordDetails.related_words.start.size() > 10) {
                        size = 10;
                    } else {
                        size = wordDetails.related_words.start.size();
                    }
                    DetailChineseEntity detailRelatedStartItem = new DetailChineseEntity();
                    // The title embeds the whole word in quotation marks, so it reads correctly
                    // for multi-character words too.
                    detailRelatedStartItem.title = "以 “" + wordInfo.character + "” 开头的词";
                    for (int i = 0; i < size; i++) {
                        detailRelatedStartItem.floatList.add(wordDetails.related_words.start.get(i));
                    }
                    detailRelatedStartItem.customType = 3;
                    detailRelatedStartItem.word = wordInfo.character;
                    detailRelatedStartItem.position = position;
                    detailItems.add(detailRelatedStartItem);
                    position++;
                }
                if (wordDetails.related_words.end.size() > 0) {
                    int size;
                    if (wordDetails.related_words.end.size() > 10) {
                        size = 10;
                    } else {
                        size = wordDetails.related_words.end.size();
                    }
                    DetailChineseEntity detailRelatedEndItem = new DetailChineseEntity();
                    detailRelatedEndItem.title = "以 “" + wordInfo.character + "” 结尾的词";
                    for (int i = 0; i < size; i++) {
                        detailRelatedEndItem.floatList.add(wordDetails.related_words.end.get(i));
                    }
                    detailRelatedEndItem.customType = 3;
                    detailRelatedEndItem.word = wordInfo.character;
                    detailRelatedEndItem.position = position;
                    detailItems.add(detailRelatedEndItem);
                    position++;
                }
                if (wordDetails.related_words.idioms.size() > 0) {
                    int size;
                    if (wordDetails.related_words.idioms.size() > 10) {
                        size = 10;
                    } else {
                        size = wordDetails.related_words.idioms.size();
                    }
                    DetailChineseEntity detailRelatedIdiomsItem = new DetailChineseEntity();
                    detailRelatedIdiomsItem.title = "带 “" + wordInfo.character + "” 的成语";
                    for (int i = 0; i < size; i++) {
                        detailRelatedIdiomsItem.floatList.add(wordDetails.related_words.idioms.get(i));
                    }
                    detailRelatedIdiomsItem.customType = 3;
                    detailRelatedIdiomsItem.word = wordInfo.character;
                    detailRelatedIdiomsItem.position = position;
                    detailItems.add(detailRelatedIdiomsItem);

                }
            }
        }
        // Error-prone entries are grouped by pinyin: each entry becomes one type-3 row titled with
        // its pinyin and holding up to 10 of its words.
        if (wordDetails.error_prone_word != null) {
            if (wordDetails.error_prone_word.size() > 0) {
                DetailChineseEntity detailRelatedWrong = new DetailChineseEntity();
                detailRelatedWrong.title = "易错词";
                detailRelatedWrong.customType = 1;
                detailItems.add(detailRelatedWrong);
                // The number of entries is not capped; only the words inside each entry are
                // limited to 10.
                for (int i = 0; i < wordDetails.error_prone_word.size(); i++) {
                    DetailChineseEntity detailRelatedEntity = new DetailChineseEntity();
                    detailRelatedEntity.title = wordDetails.error_prone_word.get(i).pinyin;
                    detailRelatedEntity.customType = 3;
                    int size;
                    if (wordDetails.error_prone_word.get(i).words.size() > 10) {
                        size = 10;
                    } else {
                        size = wordDetails.error_prone_word.get(i).words.size();
                    }
                    for (int j = 0; j < size; j++) {
                        detailRelatedEntity.floatList.add(wordDetails.error_prone_word.get(i).words.get(j));
                    }
                    detailRelatedEntity.word = wordInfo.character;
                    // Same numbering as meanings: one entry gets position 0, several get 1..n.
                    if (wordDetails.error_prone_word.size() == 1) {
                        detailRelatedEntity.position = 0;
                    } else {
                        detailRelatedEntity.position = i + 1;
                    }
                    detailItems.add(detailRelatedEntity);
                }
            }
        }
        // Example sentences become type-2 rows, at most 10, numbered like meanings.
        if (wordDetails.sentences != null && wordDetails.sentences.size() > 0) {
            int size;
            if (wordDetails.sentences.size() > 10) {
                size = 10;
            } else {
                size = wordDetails.sentences.size();
            }
            DetailChineseEntity detailSentence = new DetailChineseEntity();
            detailSentence.title = "教材例句";
            detailSentence.customType = 1;
            detailItems.add(detailSentence);
            for (int i = 0; i < size; i++) {
                DetailChineseEntity detailSentenceItem = new DetailChineseEntity();
                detailSentenceItem.title = wordDetails.sentences.get(i).sentence;
                // The sentence text goes in title and its source in content, mirroring how a
                // meaning row pairs its value with its examples.
                detailSentenceItem.content = wordDetails.sentences.get(i).source;
                detailSentenceItem.customType = 2;
                detailSentenceItem.word = wordInfo.character;
                if (size == 1) {
                    detailSentenceItem.position = 0;
                } else {
                    detailSentenceItem.position = i + 1;
                }
                detailItems.add(detailSentenceItem);
            }
        }
    }

    /**
     * 创建单个汉字数据
     */
    private void buildSingleWords() {
        // Builds one cell per character and assigns pos codes for a five-column grid: 1 starts a
        // row, 2 ends a row, 0 is a middle cell, 3 is a last cell alone on its row.
        singleWords.clear();
        // Length is counted in UTF-16 units, the same unit splitCharacters uses, so the indices of
        // the two agree.
        int length = wordInfo.character.length();
        for (int i = 0; i < length; i++) {
            ChineseSingleWord word = new ChineseSingleWord();
            // The first cell always starts a row; for a one-character word this pos is set but the
            // grid is not shown.
            if (i == 0) {
                word.pos = 1;
            } else if (i == length - 1) {
                // A last cell at index 5, 10, ... opens a new five-column row by itself; e.g.
                // length 6 gives the sixth cell pos 3, length 7 gives the seventh cell pos 2.
                if ((i + 1) % 5 == 1) {
                    word.pos = 3;
                } else {
                    word.pos = 2;
                }
            } else {
                // Words of up to four characters fill a single row, so every middle cell is 0;
                // e.g. length 3 gives pos 1, 0, 2.
                if (length <= 4) {
                    word.pos = 0;
                } else {
                    // For longer words the 1-based index mod 5 marks row edges; length 7 gives 1,
                    // 0, 0, 0, 2, 1, 2.
                    switch ((i + 1) % 5) {
                        case 1:
                            word.pos = 1;
                            break;
                        case 0:
                            word.pos = 2;
                            break;
                        default:
                            word.pos = 0;
                    }
                }
            }
            // The character list is rebuilt on each pass; only the entry at index i is used.
            word.word = splitCharacters(wordInfo.character).get(i);
            singleWords.add(word);
        }
    }

    /**
     * Inflates the header, fills it according to the character count, and starts the
     * collect-status request; it reads wordInfo, wordDetails and singleWords, so it must run after
     * those are set.
     */
    private void initHeaderViews() {
        // Inflated with no parent, so it is attached only through addHeaderView.
        headerView = LayoutInflater.from(context).inflate(R.layout.chinese_word_header, null, false);
        collectIcon = (ImageView) headerView.findViewById(R.id.iv_collect);
        layoutWordOne = (RelativeLayout) headerView.findViewById(R.id.layout_word_one);
        layoutWordMore = (LinearLayout) headerView.findViewById(R.id.layout_word_more);
        wordRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycleView_medium);
        smallWordRecyclerView = (ChineseWordRecycleView) headerView.findViewById(R.id.recycleView_small);
        //只有一个字
        ChineseFontTextView wordOne = (ChineseFontTextView) headerView.findViewById(R.id.tv_word_one);
        TextView phonetic = (TextView) headerView.findViewById(R.id.tv_phonetic);
        TextView strokes = (TextView) headerView.findViewById(R.id.tv_strokes);
        TextView radicals = (TextView) headerView.findViewById(R.id.tv_radicals);
        TextView structure = (TextView) headerView.findViewById(R.id.tv_structure);
        TextView smallPhonetic = (TextView) headerView.findViewById(R.id.tv_small_phonetic);

        ImageView smallPhoneticPlay = (ImageView) headerView.findViewById(R.id.iv_small_phonetic);

        // A single character uses the large layout with pinyin, stroke count, radical and
        // structure; these fields are only filled in this branch.
        if (singleWords.size() == 1) {
            layoutWordOne.setVisibility(View.VISIBLE);
            layoutWordMore.setVisibility(View.GONE);
            wordOne.setText(wordInfo.character);
            // The bracketed pinyin is shown only when the first reading is non-empty; otherwise
            // that view keeps its layout text.
            if (!wordDetails.pinyin.isEmpty() && !TextUtils.isEmpty(wordDetails.pinyin.get(0))) {
                phonetic.setText("[ " + wordDetails.pinyin.get(0) + " ]");
            }
            strokes.setText(wordInfo.stroke_count + "");
            radicals.setText(wordInfo.radical);
            structure.setText(wordInfo.structure);
        } else if (singleWords.size() > 1 && singleWords.size() <= 4) {
            layoutWordOne.setVisibility(View.GONE);
            layoutWordMore.setVisibility(View.VISIBLE);
            wordRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            mediumAdapter = new MediumWordAdapter(R.layout.chinese_word_item_medium, singleWords);
            wordRecyclerView.setAdapter(mediumAdapter);
        } else {
            layoutWordOne.setVisibility(View.GONE);
            layoutWordMore.setVisibility(View.VISIBLE);

            smallWordRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            smallAdapter = new SmallWordAdapter(R.layout.chinese_word_item_small, singleWords);
            smallWordRecyclerView.setAdapter(smallAdapter);
        }
        // Runs for every layout, so the small pinyin line is filled even for multi-character
        // words.
        smallPhonetic.setText(formatPinyin(wordDetails.pinyin));
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Which request is sent depends on isCollected, which starts false and is set by
                // the status check; clicking before that reply arrives sends the add request.
                if (isCollected) {
                    // State and icon change only when the response reports success; a failed call
                    // shows the error and leaves both unchanged.
                    execute(RequestFactory.create(636, wordInfo.id, SubjectEnum.CHINESE.getSubjectId()), new RequestCallback() {
                        @Override
                        public void onSuccess(Request request, Response response) {
                            if (response.isSuccess()) {
                                toast(getResources().getString(R.string.collect_exit));
                                collectIcon.setImageDrawable(getResources().getDrawable(R.drawable.word_uncollect));
                                isCollected = false;
                                // Only removal posts CollectChangedEvent2 to the default EventBus;
                                // the add path below posts nothing.
                                de.greenrobot.event.EventBus.getDefault().post(new CollectChangedEvent2());
                            }
                        }

                        @Override
                        public void onFailure(Request request, String errorMsg) {
                            toast(errorMsg);
                        }
                    });
                } else {
                    // On success the icon switches to the collected drawable and the collect event
                    // is logged with the word id and text.
                    execute(RequestFactory.create(635, wordInfo.id, SubjectEnum.CHINESE.getSubjectId()), new RequestCallback() {
                        @Override
                        public void onSuccess(Request request, Response response) {
                            if (response.isSuccess()) {
                                toast(getResources().getString(R.string.collect_success));
                                collectIcon.setImageDrawable(getResources().getDrawable(R.drawable.word_collected));
                                isCollected = true;
                                // The null check guards only the stat call; the request itself
                                // already read wordInfo.id.
                                if (wordInfo != null) {
                                    AiStatHelper.onWordCollected("中文", wordInfo.id, wordInfo.character);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Request request, String errorMsg) {
                            toast(errorMsg);
                        }
                    });
                }
            }
        });
        //检查收藏状态
        execute(RequestFactory.create(639, wordInfo.id, SubjectEnum.CHINESE.getSubjectId()), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    CollectStatusEntity collectStatusEntity = (CollectStatusEntity) response.getData();
                    if (collectStatusEntity != null) {
                        collectIcon.setVisibility(View.VISIBLE);
                        // Reply to the status request sent just above: a non-zero id in the
                        // returned entity means the word is already collected, and the icon is
                        // made visible only when an entity comes back.
                        if (collectStatusEntity.getId() != 0) {
                            isCollected = true;
                            collectIcon.setImageDrawable(getResources().getDrawable(R.drawable.word_collected));
                        } else {
                            isCollected = false;
                            collectIcon.setImageDrawable(getResources().getDrawable(R.drawable.word_uncollect));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, String errorMsg) {
                toast(errorMsg);
            }
        });
        phonetic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three pinyin-related views all play the same voice URL of the selected
                // details entry.
                playVoice(wordDetails.voice);
            }
        });
        smallPhonetic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(wordDetails.voice);
            }
        });
        smallPhoneticPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(wordDetails.voice);
            }
        });

    }

    /**
     * Joins items with " ; " between them and nothing after the last; an empty list yields an
     * empty string.
     */
    private String joinWithSemicolon(List<String> list) {
        StringBuffer strings = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                strings.append(list.get(i));
            } else {
                strings.append(list.get(i) + " ; ");
            }
        }
        return strings.toString();
    }

    /**
     * Wraps the readings in brackets with spaces: ["a"] gives "[ a ]" and ["a", "b", "c"] gives "[
     * a b c ]"; an empty list yields an empty string.
     */
    private String formatPinyin(List<String> list) {
        StringBuffer strings = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                strings.append("[ " + list.get(i) + " ");
                if (list.size() == 1) {
                    strings.append("]");
                }
            } else if (i == list.size() - 1) {
                strings.append(list.get(i) + " ]");
            } else {
                strings.append(list.get(i) + " ");
            }
        }
        return strings.toString();
    }

    /**
     * Returns one single-char string per UTF-16 unit of the input, in order.
     */
    private List<String> splitCharacters(String string) {
        List<String> characters = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            characters.add(string.substring(i, i + 1));
        }
        return characters;
    }

    /**
     * Stops any current playback first, so a tap on an empty URL still silences what was playing.
     */
    private void playVoice(String voiceUrl) {
        audioPlayer.stop();
        if (!TextUtils.isEmpty(voiceUrl)) {
            // The completion callback does nothing, and 0 is passed through as the player's last
            // argument.
            audioPlayer.play(voiceUrl, new MediaPlayerContract.PlayCallback() {
                @Override
                public void onComplete() {
                }
            }, 0);
        }
    }

    /**
     * Resumes the shared player when the page becomes active again, pairing with the pause in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        audioPlayer.resume();
    }

    /**
     * Pausing here keeps audio from continuing while the fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.pause();
    }


    /**
     * The close event is logged only when a word was loaded, and the player is released
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wordInfo != null) {
            AiStatHelper.onWordDetailClose("中文", wordInfo.id, wordInfo.character);
        }
        // Because the player comes from getInstance(), releasing it affects every user of that
        // instance.
        audioPlayer.release();
    }

    /**
     * Binds a character cell for the four-column grid, choosing the background from pos.
     */
    class MediumWordAdapter extends BaseQuickAdapter<ChineseSingleWord, BaseViewHolder> {

        public MediumWordAdapter(int layoutResId, @Nullable List<ChineseSingleWord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder itemHolder, ChineseSingleWord item) {
            // Only pos 0, 1 and 2 have a drawable here; any other value leaves the cell's
            // background as it was.
            switch (item.pos) {
                case 0:
                    itemHolder.getView(R.id.iv_content).setBackground(getResources().getDrawable(R.drawable.chinese_word_center));
                    break;
                case 1:
                    itemHolder.getView(R.id.iv_content).setBackground(getResources().getDrawable(R.drawable.chinese_word_left));
                    break;
                case 2:
                    itemHolder.getView(R.id.iv_content).setBackground(getResources().getDrawable(R.drawable.chinese_word_right));
                    break;
            }
            itemHolder.setText(R.id.tv_content, item.word);
        }
    }

    /**
     * Same binding as MediumWordAdapter but for the five-column grid, where a row may hold one
     * cell.
     */
    class SmallWordAdapter extends BaseQuickAdapter<ChineseSingleWord, BaseViewHolder> {

        public SmallWordAdapter(int layoutResId, @Nullable List<ChineseSingleWord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder itemHolder, ChineseSingleWord item) {
            // Adds pos 3, the single-cell background used when the last character sits alone on a
            // new row.
            switch (item.pos) {
                case 0:
                    itemHolder.getView(R.id.iv_content).setBackground(getResources().getDrawable(R.drawable.chinese_word_center));
                    break;
                case 1:
                    itemHolder.getView(R.id.iv_content).setBackground(getResources().getDrawable(R.drawable.chinese_word_left));
                    break;
                case 2:
                    itemHolder.getView(R.id.iv_content).setBackground(getResources().getDrawable(R.drawable.chinese_word_right));
                    break;
                case 3:
                    itemHolder.getView(R.id.iv_content).setBackground(getResources().getDrawable(R.drawable.chinese_word_one));
                    break;
            }
            itemHolder.setText(R.id.tv_content, item.word);
        }
    }

}
