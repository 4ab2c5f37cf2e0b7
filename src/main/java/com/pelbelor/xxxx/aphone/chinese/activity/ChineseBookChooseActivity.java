/*
 * Lets the user pick a grade and volume for the Chinese subject. On start it requests the grade
 * list (request type 222), fills the grid adapter, and preselects the grade matching the user's
 * saved book. Confirming sends the chosen grade, volume and edition as a type 190 request. On
 * success, the cached user's book for this subject is updated and passed back to loginUser, a
 * BookChangeEvent is posted and the screen closes. The adapter's listener keeps gradeSelected
 * current, and bookVolume must be set by a one-edition 222 response before a save can be built.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flexiblecalendar.view.NoScollerGridView;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.adapter.ChooseBookClassAdapter;
import com.pelbelor.xxxx.aphone.chinese.event.BookChangeEvent;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;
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

public class ChineseBookChooseActivity extends ActivityMarker implements RequestCallback {

    @BindView(R.id.tv_chinese_grade_type)
    TextView tvGradeType;
    @BindView(R.id.ll_exercise)
    LinearLayout llExercise;
    @BindView(R.id.fl_exercise)
    FlowLayout flExercise;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.gv_grade)
    NoScollerGridView mGvGrade;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoadingView;
    private ChooseBookClassAdapter adapter;

    private int subjectId = SubjectEnum.CHINESE.getSubjectId();
    /**
     * Saved book for this subject, taken from the cached user on each successful response; stays
     * null if the user has none.
     */
    private NewUserBookInfoEntity userBookInfo;
    /**
     * Mirrors the adapter's selection: false when it reports -1, true for any other position.
     */
    private boolean gradeSelected = false;
    private int gradeId;
    private int volume;
    private int exerciseType;
    /**
     * Set only when the grade response holds exactly one edition; the save request reads its book
     * type, edition name and edition id.
     */
    private BookGradeVolumeEntity bookVolume;
    private int bookType;
    private BookGradeVolumeEntity.ExerciseInfo exerciseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_choose_book);
        ButterKnife.bind(this);
        initComponentValue();
        initComponentEvent();
    }

    @Override
    public void initComponentValue() {
        setTitle("语文课本选择");
        adapter = new ChooseBookClassAdapter(this);
        mGvGrade.setAdapter(adapter);
        adapter.setOnGradeSelectedListener(new ChooseBookClassAdapter.OnGradeSelectedListener() {
            @Override
            public void onGradeSelected(int position) {
                if (position == -1) {
                    gradeSelected = false;
                } else {
                    gradeSelected = true;
                }
            }
        });
    }

    private void loadUserBookInfo() {
        UserEntity user = OwnApplicationLike.getUserInfo();
        if (user.books != null) {//是否选择过课本
            // If several books share the subject id, the last one wins; if none match, the
            // previous value is kept.
            for (NewUserBookInfoEntity bookEntity : user.books) {
                if (subjectId == bookEntity.subject_id) {
                    userBookInfo = bookEntity;
                }
            }
        }
    }

    @Override
    public void initComponentEvent() {
        mRlLoadingView.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
            @Override
            public void onRetry() {
                mRlLoadingView.showLoading("正在加载年级信息，请稍候...");
                // Retry repeats exactly the initial request below.
                execute(RequestFactory.create(222, subjectId), ChineseBookChooseActivity.this);
            }
        });
        execute(RequestFactory.create(222, subjectId), this);
        mRlLoadingView.showLoading("正在加载年级信息，请稍候...");
    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // With no grade selected, confirm just closes the screen and nothing is saved.
        if (!gradeSelected) {
            finish();
        } else {
            if (adapter.getSelectedPosition() == -1) {
                toast("请选择年级");
            } else {
                bookType = bookVolume.book_type;
                String volumeStr = bookVolume.edition_name;
                // Grade id and volume come from the adapter's filtered list at the selected index,
                // not from the saved book.
                gradeId = ((BookGradeVolumeEntity.GradeInfo) adapter.getItem(adapter.getSelectedPosition())).grade_id;
                volume = ((BookGradeVolumeEntity.GradeInfo) adapter.getItem(adapter.getSelectedPosition())).volume;
                showLoadingDialog();
                execute(RequestFactory.create(190, new UserBookInfoEntity(gradeId, volume, (int) OwnApplicationLike.getUserId(), exerciseType, volumeStr, "", bookType, subjectId,bookVolume.edition_id)), this);
            }
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            // Runs before either response type is handled, so preselection below uses the current
            // cached user.
            loadUserBookInfo();
            switch (request.getType()) {
                case 222:
                    final List<BookGradeVolumeEntity> grades = (ArrayList<BookGradeVolumeEntity>) response.getData();
                    BookGradeVolumeEntity bookMoEntity = null;
                    // The grid is filled only when exactly one edition comes back; with zero or
                    // several editions, the adapter and bookVolume are left untouched.
                    if (grades != null && grades.size() == 1) {
                        bookMoEntity = grades.get(0);
                        bookVolume = bookMoEntity;
                        // With a single edition there is nothing to choose, so the exercise and
                        // grade rows are hidden and the edition label is set but also hidden.
                        if (llExercise.getVisibility() != View.GONE) {
                            llExercise.setVisibility(View.GONE);
                        }
                        if (flExercise.getVisibility() != View.GONE) {
                            flExercise.setVisibility(View.GONE);
                        }
                        if (llGrade.getVisibility() != View.GONE) {
                            llGrade.setVisibility(View.GONE);
                        }

                        tvGradeType.setSelected(true);
                        tvGradeType.setText(bookMoEntity.edition_name);
                        tvGradeType.setVisibility(View.GONE);
                        // Only grades with status 1 reach the adapter, so every index used
                        // afterwards refers to this filtered list.
                        adapter.setData(filterValidGrades(bookMoEntity.grade_list));

                        if (userBookInfo != null) {
                            for (int i = 0; i < adapter.getCount(); i += 1) {
                                BookGradeVolumeEntity.GradeInfo gradeMoEntity = (BookGradeVolumeEntity.GradeInfo) adapter.getItem(i);
                                // Both fields must match: a saved grade 3, volume 2 selects only
                                // that entry, not grade 3 volume 1; the first match wins.
                                if (gradeMoEntity.grade_id == userBookInfo.grade_id && gradeMoEntity.volume == userBookInfo.volume) {
                                    adapter.selectItem(i);
                                    break;
                                }
                            }
                        }
                    }
                    // The unfiltered response list is handed to the loading view after a 500 ms
                    // delay, whatever its size.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRlLoadingView.showData(grades, "暂无年级信息\n 敬请期待");
                        }
                    }, 500);
                    break;
                case 190://保存课本选择
                    // Every cached book with this subject id gets the chosen values, then the
                    // whole user is stored again through loginUser.
                    UserEntity user = OwnApplicationLike.getUserInfo();
                    if (user.books != null) {
                        for (NewUserBookInfoEntity book : user.books) {
                            if (subjectId == book.subject_id) {
                                book.grade_id = gradeId;
                                book.volume = volume;
                                book.exercise_type = exerciseType;
                                book.book_type = bookType;
                            }
                        }
                    }
                    OwnApplicationLike.loginUser(user);
                    EventBus.getDefault().post(new BookChangeEvent());//更新课本选择
                    finish();
                    break;
            }
        } else {
            // An unsuccessful response, from either request type, hides the dialog, shows the
            // server message and switches the loading view to its error state.
            hideLoadingDialog();
            toast(response.getMessage());
            mRlLoadingView.showError();
        }
    }

    @NonNull
    private List<BookGradeVolumeEntity.GradeInfo> filterValidGrades(List<BookGradeVolumeEntity.GradeInfo> gradeEntities) {
        ArrayList<BookGradeVolumeEntity.GradeInfo> validList = new ArrayList<>();
        for (BookGradeVolumeEntity.GradeInfo gradeMoEntity : gradeEntities) {
            //  status 年级状态：1正常
            if (gradeMoEntity.status == 1) {
                validList.add(gradeMoEntity);
            }
        }
        return validList;
    }


    @Override
    public void onFailure(Request request, String message) {
        hideLoadingDialog();
        // Only a failed grade request changes the loading view; a failed save just hides the
        // dialog and shows the toast.
        switch (request.getType()) {
            case 222:
                mRlLoadingView.showError(message);
                break;
        }
        toast(message);
    }
}
