/*
 * Lets the user pick a math textbook edition and a grade and volume, then saves that choice. On
 * start it sends a type 222 request with the math subject id. The returned editions become
 * selectable text items in the exercise flow layout, and each edition's grade list is recorded in
 * gradeGroups alongside the item's tag. Choosing an edition fills the grade grid with that
 * edition's grades whose status is 1, and choosing a grade shows the confirm button. Confirming
 * sends a type 190 request built from the selection. When it succeeds, the math entries of the
 * cached user's books are overwritten, the user is stored again, a study log update event is
 * posted and the screen finishes.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flexiblecalendar.view.NoScollerGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.event.StudyLogUpdateEvent;
import com.pelbelor.xxxx.aphone.english.adapter.GradeAdapter;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity.GradeInfo;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.entity.UserBookInfoEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.ui.flowlayout.FlowLayout;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.ui.normal.Button;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 选择数学课本版本页面
 */
public class ChooseMathBookActivity extends ActivityMarker implements RequestCallback {

    @BindView(R.id.fl_book_type)
    FlowLayout flbook;
    @BindView(R.id.gv_grade)
    NoScollerGridView mGvGrade;
    @BindView(R.id.fl_exercise)
    FlowLayout flExercise;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoadingView;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.ll_exercise)
    LinearLayout llExercise;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    /**
     * Grid adapter whose selected position (-1 for none) decides both whether the confirm button
     * is visible and which GradeInfo is sent on confirm.
     */
    private GradeAdapter gradeAdapter;
    /**
     * The edition currently chosen; null while none is picked, which onViewClicked rejects before
     * it reads any grade.
     */
    private BookGradeVolumeEntity selectedBook;

    /**
     * gradeId and volume are copied from the selection on confirm and read back in the type 190
     * success branch. bookType is also loaded from the saved math book when the editions arrive.
     */
    private int bookType;
    private int gradeId;
    private int volume;
    /**
     * Position of the chosen edition in gradeGroups, or -1 when none is chosen. It is set when an
     * edition's id matches the saved one, or from the tag when an edition is tapped.
     */
    private int selectedExerciseIndex = -1;
    private int subjectId = SubjectEnum.MATH.getSubjectId();
    /**
     * Saved math edition id, read from the user's books when the editions load; an edition with an
     * equal edition_id starts out selected.
     */
    private int editionId;

    /**
     * Grade lists in the order the edition items were created; entry i is added in the same loop
     * pass that tags an item with i. An entry is null when that edition has no grade_list.
     */
    private List<List<GradeInfo>> gradeGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_choose_book_new);
        ButterKnife.bind(this);
        initComponentValue();
        initComponentEvent();
    }

    /**
     * Validates the edition first and then the grade, and only toasts on a failure. The grade is
     * read from the adapter's list at its selected position, so that list and that position must
     * both belong to the edition now shown.
     */
    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        if (selectedBook == null) {
            toast("请选择教材版本");
        } else if (gradeAdapter.getSelectedPosition() == -1) {
            toast("请选择年级");
        } else {
            bookType = selectedBook.book_type;
            String editionName = selectedBook.edition_name;
            gradeId = ((GradeInfo) gradeAdapter.getGrades().get(gradeAdapter.getSelectedPosition())).grade_id;
            volume = ((GradeInfo) gradeAdapter.getGrades().get(gradeAdapter.getSelectedPosition())).volume;
            int userId = (int) OwnApplicationLike.getUserId();
            int userType = 0;
            // The loading dialog opened here is hidden only in the failure paths; on success of
            // this request the activity finishes instead.
            showLoadingDialog();
            execute(RequestFactory.create(190, new UserBookInfoEntity(gradeId, volume, userId, userType, editionName, "", bookType, subjectId,selectedBook.edition_id)), ChooseMathBookActivity.this);
        }

    }

    @Override
    public void initComponentValue() {
        setTitle("数学课本选择");
        // The book-type flow layout stays hidden; editions are listed in flExercise instead.
        flbook.setVisibility(View.GONE);
        gradeAdapter = new GradeAdapter(this);
        mGvGrade.setAdapter(gradeAdapter);
        // Keeps the confirm button tied to the grade selection: hidden while the position is -1,
        // shown for any other position.
        gradeAdapter.setOnGradeSelectListener(new GradeAdapter.OnGradeSelectListener() {
            @Override
            public void onGradeSelected(int selectedPosition) {
                if (selectedPosition == -1) {
                    mBtnConfirm.setVisibility(View.GONE);
                } else {
                    mBtnConfirm.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Marks only the child at position as selected and clears every other child, so -1 or an
     * out-of-range position clears them all.
     */
    private void selectExercise(int position) {
        for (int i = 0; i < flExercise.getChildCount(); i++) {
            flExercise.getChildAt(i).setSelected(position == i);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A response that is not a success goes to the else branch at the end, which hides the
        // dialog, toasts the server message and hides the loading view.
        if (response.isSuccess()) {

            UserEntity userInfo = OwnApplicationLike.getUserInfo();
            switch (request.getType()) {
                case 190: {
                    // 保存用户信息
                    if (userInfo.books != null) {
                        // Every book entry whose subject_id is math gets the confirmed grade,
                        // volume, type and edition. Entries for other subjects are left alone, and
                        // if no entry matches, nothing is added.
                        for (NewUserBookInfoEntity newUserBookInfoEntity : userInfo.books) {
                                if(subjectId ==newUserBookInfoEntity.subject_id) {
                                    newUserBookInfoEntity.grade_id = gradeId;
                                    newUserBookInfoEntity.volume = volume;
                                    newUserBookInfoEntity.book_type = bookType;
                                    newUserBookInfoEntity.edition_id = selectedBook.edition_id;
                                    newUserBookInfoEntity.edition_name = selectedBook.edition_name;
                                }
                        }
                    }
                    // userInfo is the same object whose book entries were edited above, so
                    // loginUser receives the changed entries.
                    OwnApplicationLike.loginUser(userInfo);
                    EventBus.getDefault().post(new StudyLogUpdateEvent(SubjectEnum.MATH));
                    finish();
                    break;
                }
                case 222: {
                    // The response data is cast to a list of editions. A null or empty list skips
                    // all item building, and only the delayed loading-view update below still
                    // runs.
                    final ArrayList<BookGradeVolumeEntity> v = (ArrayList<BookGradeVolumeEntity>) response.getData();
                    if (v != null && !v.isEmpty()) {

                        // 读取用户当前的课本选择
                        int volume = 0;
                        // These locals shadow the gradeId and volume fields, so the saved choice
                        // is only used to preselect a grade and the fields keep their values until
                        // confirm. bookType and editionId, by contrast, are written to the fields.
                        int gradeId = 0;
                        if (userInfo.books != null) {
                            for (NewUserBookInfoEntity newUserBookInfoEntity : userInfo.books) {
                                // If several math entries exist, the last one wins.
                                if(subjectId==newUserBookInfoEntity.subject_id) {
                                    gradeId = newUserBookInfoEntity.grade_id;
                                    volume = newUserBookInfoEntity.volume;
                                    bookType = newUserBookInfoEntity.book_type;
                                    editionId= newUserBookInfoEntity.edition_id;
                                }
                            }
                        }

                        if (v != null && !v.isEmpty()) {
                            llExercise.setVisibility(View.VISIBLE);
                            for (int i = 0; i < v.size(); i++) {
                                final BookGradeVolumeEntity book = v.get(i);
                                // Each item is inflated without being attached, and is added to
                                // the layout only after its click listener, grade list and tag are
                                // set.
                                final TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.english_exercise_item, flExercise, false);
                                // Preselects the edition that matches the saved edition id. If
                                // more than one matches, each is shown as selected, but
                                // selectedBook and selectedExerciseIndex keep the last one.
                                if (book.edition_id == editionId) {
                                    tv.setSelected(true);
                                    selectedBook = book;
                                    selectedExerciseIndex = i;
                                }
                                tv.setText(book.edition_name);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v1) {
                                        // Any tap first clears the grade choice and hides confirm,
                                        // because the grades shown belonged to the previously
                                        // selected edition.
                                        gradeAdapter.setSelectedPosition(-1);
                                        mBtnConfirm.setVisibility(View.GONE);
                                        // Tapping the edition that is already selected deselects
                                        // it and hides the grade section, leaving nothing chosen.
                                        if (v1.isSelected()) {
                                            selectedExerciseIndex = -1;
                                            v1.setSelected(false);
                                            selectedBook = null;
                                            mGvGrade.setVisibility(View.GONE);
                                            llGrade.setVisibility(View.GONE);
                                        } else {
                                            // The tag holds the loop index set below, so it
                                            // indexes gradeGroups. This path shows the edition's
                                            // grades with the status filter.
                                            selectedExerciseIndex = (int) tv.getTag();
                                            selectedBook = book;
                                            // Highlights only this item; every sibling in the flow
                                            // layout is deselected by its child index.
                                            selectExercise(flExercise.indexOfChild(v1));
                                            // A null grade list, or one with no status-1 grades,
                                            // hides the grade section instead of showing an empty
                                            // grid.
                                            List<GradeInfo> gradeInfos = gradeGroups.get(selectedExerciseIndex) == null ? null : filterAvailableGrades(gradeGroups.get(selectedExerciseIndex));
                                            if (gradeInfos != null && !gradeInfos.isEmpty()) {
                                                mGvGrade.setVisibility(View.VISIBLE);
                                                llGrade.setVisibility(View.VISIBLE);
                                                gradeAdapter.setData(gradeInfos);
                                            } else{
                                                mGvGrade.setVisibility(View.GONE);
                                                llGrade.setVisibility(View.GONE);
                                            }
                                        }
                                        // Reports the click to the analytics helper, in both
                                        // branches.
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                                    }
                                });
                                List<GradeInfo> grade_list = book.grade_list;
                                gradeGroups.add(grade_list);
                                tv.setTag(i);
                                flExercise.addView(tv);
                            }
                        }

                        // Restores the saved grade by searching the filtered list for the user's
                        // grade id and volume, so j is a position in the grid's data. Example:
                        // saved grade 3, volume 2, with filtered list [(3,1),(3,2)] selects
                        // position 1; with no match, setSelectedPosition is not called.
                        if (selectedExerciseIndex != -1) {
                            if (gradeGroups.get(selectedExerciseIndex) != null && !gradeGroups.get(selectedExerciseIndex).isEmpty()) {
                                List<GradeInfo> availableGrades = filterAvailableGrades(gradeGroups.get(selectedExerciseIndex));
                                if (!availableGrades.isEmpty()) {
                                    for (int j = 0; j < availableGrades.size(); j++) {
                                        GradeInfo gradeInfo = availableGrades.get(j);
                                        if (gradeInfo.grade_id == gradeId && gradeInfo.volume == volume) {
                                            gradeAdapter.setSelectedPosition(j);
                                            break;
                                        }
                                    }
                                    llGrade.setVisibility(View.VISIBLE);
                                    gradeAdapter.setData(availableGrades);
                                }
                            }
                        }
                    }
                    // The edition list, possibly null or empty, is handed to the loading view
                    // together with a no-grades message 500 ms later through a Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRlLoadingView.showData(v, "暂无年级信息\n 敬请期待");
                        }
                    }, 500L);

                    break;
                }
                default:
                    break;
            }
        } else {
            hideLoadingDialog();
            toast(response.getMessage());
            mRlLoadingView.hideLoading();
        }
    }

    /**
     * Returns a new list holding, in their original order, only the grades whose status is 1; the
     * input list is not changed. Example: statuses [1, 0, 1] keep the first and third grades.
     * Callers check for null first, because iterating a null list throws.
     */
    @NonNull
    private List<GradeInfo> filterAvailableGrades(List<GradeInfo> gradeInfos2) {
        // 只保留 status 为 1 的年级
        List<GradeInfo> availableGrades = new ArrayList<>();
        for (GradeInfo gradeInfo : gradeInfos2) {
            if (gradeInfo.status == 1) {
                availableGrades.add(gradeInfo);
            }
        }
        return availableGrades;
    }

    /**
     * Failures hide the dialog and toast the error. Only the edition load (type 222) also puts the
     * loading view into its error state, where the retry listener below can reissue that request.
     */
    @Override
    public void onFailure(Request request, String error) {
        hideLoadingDialog();
        switch (request.getType()) {
            case 222:
                mRlLoadingView.showError(error);
                break;
            default:
                break;
        }
        toast(error);
    }

    @Override
    public void initComponentEvent() {
        // Retry shows the loading text again and repeats the same edition request with the math
        // subject id.
        mRlLoadingView.setRetryListener(new RequestLoadingView.LoadingRetryListener() {

            @Override
            public void onRetry() {
                mRlLoadingView.showLoading("正在加载年级信息，请稍候...");
                execute(RequestFactory.create(222, subjectId), ChooseMathBookActivity.this);
            }
        });
        // The first edition load starts here; its result arrives in onSuccess under type 222.
        execute(RequestFactory.create(222, subjectId), ChooseMathBookActivity.this);
        mRlLoadingView.showLoading("正在加载年级信息，请稍候...");
    }

}
