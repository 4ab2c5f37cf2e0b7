/*
 * Shows picture books as a horizontally scrolling two-row grid grouped by level, with a strip of
 * up to four level tabs that follows the scroll position. Request 615 is sent from onCreate, from
 * the retry listener and on each RefreshEvent4. onSuccess flattens the returned levels into the
 * shared courses list, one header entry followed by that level's books, and records in
 * levelPositions where each header sits. Tab clicks, the more-levels dialog and scrollToBookLevel
 * turn a level index into a list position through levelPositions and scroll there with one shared
 * FreeSmoothScroller. The scroll listener turns a visible header position back into selectedIndex
 * and redraws the tabs.
 */
package com.pelbelor.xxxx.aphone.english.activity.zhltime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.event.RefreshEvent4;
import com.pelbelor.xxxx.aphone.dialog.AbcLevelDialog;
import com.pelbelor.xxxx.aphone.dialog.AbcLevelHelpDialog;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.xxxx.aphone.english.entity.abctime.ABCBookLevelEntity;
import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesEntity;
import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesLevelEntity;
import com.pelbelor.xxxx.aphone.english.entity.oss.OssEvent;
import com.pelbelor.xxxx.aphone.english.entity.oss.OssEventEntity;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.ui.SpeedRecyclerView;
import com.pelbelor.xxxx.aphone.util.DensityUtil;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.statistics.EventStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Implements RequestCallback so that execute(request, this) delivers each load's outcome to
 * onSuccess or onFailure below.
 */
public class ZHLBookListActivity extends BaseActivity implements RequestCallback {

    /**
     * Adapter view types: onSuccess sets customType to TYPE_HEADER on the level title entries it
     * inserts, the adapter maps each type to its own layout, and item clicks act only on TYPE_DATA
     * entries.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_DATA = 2;

    @ViewInject(R.id.rl_loading)
    RequestLoadingView loadingView;
    /**
     * Replaced with a newly created request for every load rather than re-executed.
     */
    private Request request;
    /**
     * Kept as a field because smoothScrollTo starts its scrolls through this manager.
     */
    private GridLayoutManager layoutManager;

    @ViewInject(R.id.book_list_recycleView)
    SpeedRecyclerView recyclerView;

    @ViewInject(R.id.lv_layout)
    LinearLayout levelLayout;
    @BindView(R.id.iv_abc_more)
    ImageView ivAbcMore;

    /**
     * Index into levels of the highlighted level; its group of four tabs starts at
     * tabGroupStart(selectedIndex). Starting at 0 makes scrollToBookLevel go to the first level
     * when no level id was passed.
     */
    private int selectedIndex = 0;
    /**
     * Last tapped entry, taken from courses by adapter position.
     */
    private BookCoursesEntity selectedBook = new BookCoursesEntity();
    private FreeSmoothScroller smoothScroller;
    /**
     * 全局List对象（所有绘本集合）
     */
    private List<BookCoursesEntity> courses = new ArrayList<>();
    /**
     * 书本类型位置列表（布局标题、全部绘本）
     */
    private List<ABCBookLevelEntity> levelPositions = new ArrayList<>();
    /**
     * Levels as returned by request 615, each carrying its own books; a level's index here is the
     * level_title_pos stored in levelPositions.
     */
    private List<BookCoursesLevelEntity> levels = new ArrayList<>();
    private BookListAdapter adapter;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_lv1)
    TextView tvLv1;
    @BindView(R.id.tv_lv2)
    TextView tvLv2;
    @BindView(R.id.tv_lv3)
    TextView tvLv3;
    @BindView(R.id.tv_lv4)
    TextView tvLv4;
    @BindView(R.id.tv_abc_explain)
    TextView tvAbcExplain;
    /**
     * Intent extra key; when it is absent, bookLevelId becomes -1 and no level is preselected.
     */
    private static final String EXTRA_BOOK_LEVEL_ID = "BOOK_LEVEL_ID"; // 绘本级别id
    /**
     * Compared with each level's cat_id in scrollToBookLevel; only values above 0 are looked up.
     */
    private int bookLevelId;

    /**
     * Opens the list with no preselected level, so it starts at the first level.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ZHLBookListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens the list and scrolls to the level whose cat_id equals levelId once data arrives.
     */
    public static void startWithLevel(Context context, int levelId) {
        Intent intent = new Intent(context, ZHLBookListActivity.class);
        intent.putExtra(EXTRA_BOOK_LEVEL_ID, levelId);
        // Contexts that are not ActivityMarker instances get FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when starting an activity from a context outside an activity task.
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abcbook_list_new);
        // Both binders must run before initComponentEvent, which configures recyclerView and
        // registers listeners on the bound views.
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        // Registration lets onEventMainThread receive RefreshEvent4; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initComponentEvent();
        initComponentValue();
    }

    @Override
    public void initComponentEvent() {
        smoothScroller = new FreeSmoothScroller(this);
        // Starts empty; onSuccess supplies the rows through adapter.setNewData(courses).
        adapter = new BookListAdapter(null);
        // With two spans in horizontal orientation the grid has two rows; the span lookup in
        // BookListAdapter makes each header fill a whole column.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setflingScale(1.5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.openLoadAnimation(1);
        // Replays the item load animation each time an item comes into view, not only on its first
        // appearance.
        adapter.isFirstOnly(false);
        initListeners();
    }


    @Override
    public void initComponentValue() {
        EventStatistics.init();
        EventStatistics.onEvent(new OssEventEntity(OssEvent.CLICK_ABC, "1", null,
            null, null, null, null, null, null));

        // -1 when the activity was opened through start().
        bookLevelId = getIntent().getIntExtra(EXTRA_BOOK_LEVEL_ID, -1);

        // onSuccess switches on request id 615; retry and RefreshEvent4 build the same request
        // with the same config.
        request = RequestFactory.create(615);
        request.setConfig(new com.android.volley.RequestConfig(com.android.volley.RequestConfig.Priority.DEFAULT,
            com.android.volley.RequestConfig.CachePolicy.CACHE_NET, 0));

        loadingView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        loadingView.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
            @Override
            public void onRetry() {
                // Builds a fresh request for each retry instead of executing the one that failed.
                loadingView.showLoading("正在加载信息，请稍候...");
                request = RequestFactory.create(615);
                request.setConfig(new com.android.volley.RequestConfig(com.android.volley.RequestConfig.Priority.DEFAULT,
                    com.android.volley.RequestConfig.CachePolicy.CACHE_NET, 0));
                execute(request, ZHLBookListActivity.this);
            }
        });

        // The overlay stays up until onSuccess or onFailure replaces it with content or an error.
        loadingView.showLoading("正在加载信息，请稍候...");
        execute(request, this);
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager manager = (GridLayoutManager) ZHLBookListActivity.this.recyclerView.getLayoutManager();
                int first = 0, last = 0;
                // last is read only when scrolling toward the end; otherwise it stays 0, so the
                // end-of-list check below fires only on forward scrolls, apart from a one-entry
                // list.
                if (dx > 0) {
                    first = manager.findFirstVisibleItemPosition();
                    last = manager.findLastVisibleItemPosition();
                } else {
                    first = manager.findFirstVisibleItemPosition();
                }
                if (first == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with courses [headerA, a1, a2, a3, headerB, b1, b2], first = 4 is
                // headerB, so bookPosToLevelTitlePos(4) gives level 1.
                if (TYPE_HEADER == courses.get(first).customType) {
                    ZHLBookListActivity.this.selectedIndex = bookPosToLevelTitlePos(first);
                    LogUtil.log("yy--- selectPos:" + selectedIndex);
                    ZHLBookListActivity.this.updateLevelTabs(selectedIndex);
                }
                // Reaching the final entry selects the last level even if its header never becomes
                // the first visible item.
                if (last == courses.size() - 1) {
                    ZHLBookListActivity.this.selectedIndex = levels.size() - 1;
                    LogUtil.log("yy--- selectPos last:" + selectedIndex);
                    ZHLBookListActivity.this.updateLevelTabs(selectedIndex);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter positions equal courses indexes because courses is the list handed to
                // adapter.setNewData.
                selectedBook = courses.get(position);
                if (selectedBook.getItemType() == TYPE_DATA) {
                    // Entries with lock 1 open without the FeatureFlags check; all other lock
                    // values open only if FeatureFlags.canAccess() allows, and otherwise show the
                    // dialog.
                    if (selectedBook.lock == 1) {
                        ABCTimeBookInfoActivity.start(ZHLBookListActivity.this, selectedBook.id, 2);
                    } else {
                        if (FeatureFlags.canAccess()) {
                            ABCTimeBookInfoActivity.start(ZHLBookListActivity.this, selectedBook.id, 2);
                        } else {
                            CommentDialogFactory.showDialog(ZHLBookListActivity.this, false, "", "ABC绘本");
                        }
                    }
                }

            }
        });

    }

    /**
     * Scans levelPositions for the level index and returns its header position in courses; with no
     * match, such as a tab index past the last level, it returns 0 and scrolls to the start.
     */
    private int levelTitleToBookPos(int levelTitlePos) {
        int bookPos = 0;
        for (int i = 0; i < levelPositions.size(); i++) {
            if (levelTitlePos == levelPositions.get(i).level_title_pos) {
                bookPos = levelPositions.get(i).level_books_pos;
            }
        }
        return bookPos;
    }

    /**
     * Inverse lookup from a courses position to a level index; positions that are not headers give
     * 0, but the scroll listener calls it only for header positions.
     */
    private int bookPosToLevelTitlePos(int bookPos) {
        int levelTitlePos = 0;
        for (int i = 0; i < levelPositions.size(); i++) {
            if (bookPos == levelPositions.get(i).level_books_pos) {
                levelTitlePos = levelPositions.get(i).level_title_pos;
            }
        }
        return levelTitlePos;
    }


    /**
     * Shows the group of four levels that contains selectedIndex and highlights its tab. Example:
     * with 6 levels and selectedIndex 5, the group starts at 4, 6 - 4 = 2 tabs show levels 4 and
     * 5, and 5 % 4 = 1 highlights tvLv2.
     */
    private void updateLevelTabs(int selectedIndex) {
        // Clears every tab first so only one stays selected after the switch below.
        clearTabSelection();
        // Counts the levels left from the group start; case 0 occurs when the group start equals
        // levels.size(), such as selectedIndex 0 with no levels, and 4 or more fall to default.
        switch (levels.size() - tabGroupStart(selectedIndex)) {
            case 0:
                tvLv1.setVisibility(View.GONE);
                tvLv2.setVisibility(View.GONE);
                tvLv3.setVisibility(View.GONE);
                tvLv4.setVisibility(View.GONE);
                break;
            case 1:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.GONE);
                tvLv3.setVisibility(View.GONE);
                tvLv4.setVisibility(View.GONE);
                tvLv1.setText(levels.get(tabGroupStart(selectedIndex)).cat_name);
                break;
            case 2:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.VISIBLE);
                tvLv3.setVisibility(View.GONE);
                tvLv4.setVisibility(View.GONE);
                tvLv1.setText(levels.get(tabGroupStart(selectedIndex)).cat_name);
                tvLv2.setText(levels.get(tabGroupStart(selectedIndex) + 1).cat_name);
                break;
            case 3:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.VISIBLE);
                tvLv3.setVisibility(View.VISIBLE);
                tvLv4.setVisibility(View.GONE);
                tvLv1.setText(levels.get(tabGroupStart(selectedIndex)).cat_name);
                tvLv2.setText(levels.get(tabGroupStart(selectedIndex) + 1).cat_name);
                tvLv3.setText(levels.get(tabGroupStart(selectedIndex) + 2).cat_name);
                break;
            default:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.VISIBLE);
                tvLv3.setVisibility(View.VISIBLE);
                tvLv4.setVisibility(View.VISIBLE);
                tvLv1.setText(levels.get(tabGroupStart(selectedIndex)).cat_name);
                tvLv2.setText(levels.get(tabGroupStart(selectedIndex) + 1).cat_name);
                tvLv3.setText(levels.get(tabGroupStart(selectedIndex) + 2).cat_name);
                tvLv4.setText(levels.get(tabGroupStart(selectedIndex) + 3).cat_name);
                break;
        }
        // The position within the group picks which of the four tabs is highlighted.
        switch (selectedIndex % 4) {
            case 0:
                tvLv1.setSelected(true);
                break;
            case 1:
                tvLv2.setSelected(true);
                break;
            case 2:
                tvLv3.setSelected(true);
                break;
            case 3:
                tvLv4.setSelected(true);
                break;
            default:
                break;
        }
    }


    /**
     * Rounds down to a multiple of four: 5 gives 4, 3 gives 0, 8 gives 8.
     */
    private int tabGroupStart(int selectedIndex) {
        return selectedIndex / 4 * 4;
    }

    private void clearTabSelection() {
        tvLv1.setSelected(false);
        tvLv2.setSelected(false);
        tvLv3.setSelected(false);
        tvLv4.setSelected(false);
    }

    /**
     * Smooth scroller reused for every programmatic scroll, so the target position is set again
     * before each start.
     */
    public class FreeSmoothScroller extends LinearSmoothScroller {

        FreeSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // -1 is the value of LinearSmoothScroller.SNAP_TO_START, so in this horizontal list
            // the target header is aligned with the start edge.
            return -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // RefreshEvent4.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads without showing the loading overlay; onSuccess replaces the current data.
     */
    public void onEventMainThread(RefreshEvent4 event) {
        request = RequestFactory.create(615);
        request.setConfig(new com.android.volley.RequestConfig(com.android.volley.RequestConfig.Priority.DEFAULT,
            com.android.volley.RequestConfig.CachePolicy.CACHE_NET, 0));

        execute(request, this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 615:
                    // All three lists are cleared first so that a refresh replaces the data
                    // instead of appending to it.
                    courses.clear();
                    levels.clear();
                    levelPositions.clear();
                    levels.addAll((List<BookCoursesLevelEntity>) response.getData());
                    if (levels != null && levels.size() > 0) {
                        levelLayout.setVisibility(View.VISIBLE);
                        // The tab strip shows only four levels, so the more button appears only
                        // when there are more than that.
                        if (levels.size() > 4) {
                            ivAbcMore.setVisibility(View.VISIBLE);
                        } else {
                            ivAbcMore.setVisibility(View.GONE);
                        }
                        loadingView.hideLoading();
                    } else {
                        levelLayout.setVisibility(View.INVISIBLE);
                        loadingView.showError("还没有绘本书籍上架,敬请期待");
                        adapter.setNewData(courses);
                        break;
                    }

                    // Example: level A with 3 books and level B with 2 gives courses [headerA, a1,
                    // a2, a3, headerB, b1, b2] and levelPositions {0→0, 1→4}.
                    for (int i = 0; i < levels.size(); i++) {
                        ABCBookLevelEntity mABCBookLevelEntity = new ABCBookLevelEntity();
                        mABCBookLevelEntity.level_title_pos = i;
                        // Read before the header is added, so it is the index the header is about
                        // to take.
                        mABCBookLevelEntity.level_books_pos = courses.size();
                        levelPositions.add(mABCBookLevelEntity);

                        BookCoursesEntity mBookCoursesEntity = new BookCoursesEntity();
                        mBookCoursesEntity.customType = TYPE_HEADER;

                        // Only the first level's header gets shelf position 2, which the adapter
                        // uses to choose the header image.
                        if (i == 0) {
                            mBookCoursesEntity.book_shelf_pos = 2;
                        }
                        mBookCoursesEntity.cat_id = levels.get(i).cat_id;
                        mBookCoursesEntity.cat_name = levels.get(i).cat_name;
                        courses.add(mBookCoursesEntity);
                        // Levels with no books contribute just their header.
                        if (levels.get(i).books.size() > 0) {
                            List<BookCoursesEntity> mlevelbooks = levels.get(i).books;
                            // book_shelf_pos chooses which shelf shadow is drawn under each book
                            if (mlevelbooks.size() == 1) {
                                mlevelbooks.get(0).book_shelf_pos = 4;
                            }
                            if (mlevelbooks.size() == 2) {
                                mlevelbooks.get(0).book_shelf_pos = 4;
                                mlevelbooks.get(1).book_shelf_pos = 4;
                            }
                            if (mlevelbooks.size() == 3) {
                                mlevelbooks.get(0).book_shelf_pos = 2;
                                mlevelbooks.get(1).book_shelf_pos = 4;
                                mlevelbooks.get(2).book_shelf_pos = 5;
                            }
                            // For 5 books: books 0 and 1 get 2, book 4 (last) gets 5, and book 3
                            // (size - 2, odd) gets 3. For 6 books, book 4 (even) gets 5. Books in
                            // between are not assigned here and keep whatever value they arrived
                            // with.
                            if (mlevelbooks.size() > 3) {
                                for (int j = 0; j < mlevelbooks.size(); j++) {
                                    if (j == 0 || j == 1) {
                                        mlevelbooks.get(j).book_shelf_pos = 2;
                                    }
                                    if (j == mlevelbooks.size() - 1) {
                                        mlevelbooks.get(j).book_shelf_pos = 5;
                                    }
                                    if (j == mlevelbooks.size() - 2) {
                                        if (j % 2 == 0) {
                                            mlevelbooks.get(j).book_shelf_pos = 5;
                                        } else {
                                            mlevelbooks.get(j).book_shelf_pos = 3;
                                        }
                                    }
                                }
                            }
                            // Adds the level's own book objects, so the shelf positions just set
                            // are what the adapter reads.
                            courses.addAll(mlevelbooks);
                        }
                    }
                    adapter.setNewData(courses);
                    // Runs after the data is set so the header positions it scrolls to exist in
                    // the adapter.
                    scrollToBookLevel();
                    break;
                default:
                    break;
            }
        } else {
            // Failure here and onFailure both hide the tab strip and show the message; the retry
            // listener reloads.
            loadingView.showError(response.getMessage());
            levelLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        // Shares the error display with the failed-response branch, and the retry listener
        // reloads.
        loadingView.showError(message);
        levelLayout.setVisibility(View.INVISIBLE);
    }

    private void scrollToBookLevel() {
        // If no level matches, selectedIndex keeps its current value, 0 on the first load or the
        // scrolled-to level after a refresh.
        if (bookLevelId > 0) {
            for (int i = 0; i < levels.size(); i++) {
                if (bookLevelId == levels.get(i).cat_id) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Scrolls to the chosen level's header; the tabs are redrawn later by the scroll listener,
        // not here.
        smoothScrollTo(ZHLBookListActivity.this.levelTitleToBookPos(selectedIndex));
    }


    /**
     * Tab clicks only start a scroll; the highlight follows when the scroll listener sees the
     * target header.
     */
    @OnClick({R.id.tv_back, R.id.tv_lv1, R.id.tv_lv2, R.id.tv_lv3, R.id.tv_lv4, R.id.iv_abc_more, R.id.tv_abc_explain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_lv1:
                // Each tab maps to the level at the group start plus its offset, so tvLv1 for
                // selectedIndex 5 scrolls to level 4's header.
                smoothScrollTo(ZHLBookListActivity.this.levelTitleToBookPos(tabGroupStart(selectedIndex)));
                break;
            case R.id.tv_lv2:
                smoothScrollTo(ZHLBookListActivity.this.levelTitleToBookPos(tabGroupStart(selectedIndex) + 1));
                break;
            case R.id.tv_lv3:
                smoothScrollTo(ZHLBookListActivity.this.levelTitleToBookPos(tabGroupStart(selectedIndex) + 2));
                break;
            case R.id.tv_lv4:
                smoothScrollTo(ZHLBookListActivity.this.levelTitleToBookPos(tabGroupStart(selectedIndex) + 3));
                break;
            case R.id.iv_abc_more:
                // Passes the current level's cat_id so the dialog knows the selected level; its
                // callback scrolls to the header of the level with the chosen cat_id.
                AbcLevelDialog abcLevelDialog = AbcLevelDialog.newInstance((ArrayList<BookCoursesLevelEntity>) levels, levels.get(selectedIndex).cat_id);
                abcLevelDialog.show(getSupportFragmentManager(), "tag");   //display dialogFragment
                abcLevelDialog.setLevelSelectListener(new AbcLevelDialog.LevelSelectListener() {
                    @Override
                    public void onLevelSelected(int catId) {
                        for (int i = 0; i < levels.size(); i++) {
                            if (levels.get(i).cat_id == catId) {
                                smoothScrollTo(ZHLBookListActivity.this.levelTitleToBookPos(i));
                            }
                        }
                    }
                });
                break;
            case R.id.tv_abc_explain:
                AbcLevelHelpDialog abcLevelHelpDialog = AbcLevelHelpDialog.newInstance();
                abcLevelHelpDialog.show(getSupportFragmentManager(), "help");
                // This activity is itself registered for RefreshEvent4, so this post also reloads
                // the book list without the loading overlay.
                EventBus.getDefault().post(new RefreshEvent4(1));
                break;
            default:
                break;
        }
    }

    /**
     * Sets the target on the shared scroller and hands it to the layout manager, which drives the
     * scroll.
     */
    private void smoothScrollTo(int position) {
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Renders courses with one layout per view type: a level title for headers and a cover with
     * lock icon and shelf shadows for books.
     */
    private class BookListAdapter extends BaseMultiItemQuickAdapter<BookCoursesEntity, BaseViewHolder> {

        public BookListAdapter(List<BookCoursesEntity> data) {
            super(data);
            addItemType(TYPE_HEADER, R.layout.item_abc_book_list_header);
            addItemType(TYPE_DATA, R.layout.item_abc_book_list_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, BookCoursesEntity item) {
            switch (helper.getItemViewType()) {
                case TYPE_HEADER:
                    helper.setText(R.id.tv_header, item.cat_name);
                    // Only the first level's header gets book_shelf_pos 2 in onSuccess, so it
                    // alone shows iv_paint_shot.
                    if (item.book_shelf_pos == 2) {
                        // The first level's header shows iv_paint_shot in place of iv_paint; every
                        // other header shows iv_paint.
                        helper.getView(R.id.iv_paint).setVisibility(View.GONE);
                        helper.getView(R.id.iv_paint_shot).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.iv_paint).setVisibility(View.VISIBLE);
                        helper.getView(R.id.iv_paint_shot).setVisibility(View.GONE);
                    }
                    break;
                case TYPE_DATA:
                    ImageView iv_book = helper.getView(R.id.iv_book_pic);
                    // Loads the cover resized to 240 by 300 with corners rounded by 4dp converted
                    // to pixels, showing ic_load_book until it arrives.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(ZHLBookListActivity.this, 4.0F))).override(240, 300).placeholder(R.drawable.ic_load_book);
                    Glide.with(ZHLBookListActivity.this).load(item.cover_image_url).apply(options).into(iv_book);
                    final ImageView lock = helper.getView(R.id.iv_book_lock);
                    // The lock icon shows only for lock value 3; INVISIBLE keeps its space in the
                    // layout.
                    if (item.lock == 3) {
                        lock.setVisibility(View.VISIBLE);
                    } else {
                        lock.setVisibility(View.INVISIBLE);
                    }

                    ImageView iv_book_leftshadow = helper.getView(R.id.iv_book_self_left);
                    ImageView iv_book_rightshadow = helper.getView(R.id.iv_book_self_right);
                    ImageView iv_book_endshadow = helper.getView(R.id.iv_book_self_end);
                    // Chooses the shelf shadows from book_shelf_pos: 2 shows the left piece, 3 the
                    // right, 4 both, 5 the end piece and 1 none. Values without a case, including
                    // positions onSuccess never assigns, leave the three views as the reused
                    // holder had them.
                    switch (item.book_shelf_pos) {
                        case 1:
                            iv_book_leftshadow.setVisibility(View.GONE);
                            iv_book_rightshadow.setVisibility(View.GONE);
                            iv_book_endshadow.setVisibility(View.GONE);
                            break;
                        case 2:
                            iv_book_leftshadow.setVisibility(View.VISIBLE);
                            iv_book_rightshadow.setVisibility(View.GONE);
                            iv_book_endshadow.setVisibility(View.GONE);
                            break;
                        case 5:
                            iv_book_leftshadow.setVisibility(View.GONE);
                            iv_book_rightshadow.setVisibility(View.GONE);
                            iv_book_endshadow.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            iv_book_leftshadow.setVisibility(View.GONE);
                            iv_book_rightshadow.setVisibility(View.VISIBLE);
                            iv_book_endshadow.setVisibility(View.GONE);
                            break;
                        case 4:
                            iv_book_leftshadow.setVisibility(View.VISIBLE);
                            iv_book_rightshadow.setVisibility(View.VISIBLE);
                            iv_book_endshadow.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // The lookup is installed only for a GridLayoutManager, which initComponentEvent sets
            // before the adapter is attached.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Every other entry takes one span, so books fill the two rows of each
                        // column in pairs.
                        int type = getItemViewType(position);
                        // header rows and view type 1365 take every column
                        return type == TYPE_HEADER || type == 1365 ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }


}
