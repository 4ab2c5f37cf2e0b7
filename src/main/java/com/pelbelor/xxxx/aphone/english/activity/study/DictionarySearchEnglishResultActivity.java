/*
 * Shows the dictionary result for one English word handed over as an Intent extra: a header with
 * the word, phonetics, meanings, picture and a collect toggle, followed by a RecyclerView of
 * grouped detail rows. start checks the entity before launching, and onCreate binds the views,
 * reads the extra in initComponentEvent, then fills the screen through initComponentValue, which
 * calls fillHeader and buildDetailList. The collected flag is shared by the initial status query
 * and the collect-icon click handler, and it decides whether a tap collects or cancels. One
 * AudioPlayer instance plays the phonetic and sentence audio and follows the activity lifecycle.
 * Tapping the picture runs a zoom animation, which is tracked in animatorSet so that a new
 * animation can cancel a running one.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.DictionarySearchActivity;
import com.pelbelor.xxxx.aphone.common.entity.CollectStatusEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoEnglishEntity;
import com.pelbelor.xxxx.aphone.event.CollectChangedEvent2;
import com.pelbelor.xxxx.aphone.english.adapter.DetailAdapter;
import com.pelbelor.xxxx.aphone.english.entity.words.DetailEnglishEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.DensityUtil;
import com.pelbelor.xxxx.aphone.util.media.MediaPlayerContract;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

public class DictionarySearchEnglishResultActivity extends BaseStudyActivity {
    /**
     * start writes the entity under this key and initComponentEvent reads it back with the same
     * key, so the two uses must stay identical.
     */
    private static final String ENGLISH_ENTITY_EXTRA_KEY = "ENGLISH_ENTITY_KEY";
    @BindView(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    private DetailAdapter adapter;
    /**
     * Flat row list for the adapter. Each non-empty section adds a title row (customType 1)
     * followed by its content rows (customType 2). Item-child clicks index into this list by
     * position to find the row's audio_url.
     */
    private List<DetailEnglishEntity> detailList = new ArrayList<>();
    /**
     * Instance obtained from AudioPlayer.getInstance. playAudio stops it before starting each new
     * clip.
     */
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    @BindView(R.id.tv_search)
    TextView searchText;
    @BindView(R.id.frame_search)
    FrameLayout frameSearch;

    private WordInfoEnglishEntity wordInfoEntity;
    private View headerView;
    /**
     * Holds the collect state as the server reported it. getCollectStatus sets it, and each
     * successful collect or cancel flips it. The icon click reads it to choose which request to
     * send. It starts false, so a tap that comes before the status reply sends a collect request.
     */
    private Boolean collected = false;
    @BindView(R.id.tv_exit)
    TextView tvExit;

    /**
     * Holds the zoom animation that is running, or null. Both listeners clear it on end or cancel,
     * so later calls only cancel an animation that is still live.
     */
    private AnimatorSet animatorSet;
    /**
     * Length in milliseconds of the opening zoom. The closing zoom uses a fixed 200 ms instead.
     */
    private int animDuration = 500;
    @BindView(R.id.iv_big)
    ImageView expandedImageView;
    @BindView(R.id.iv_big_bg)
    View expandedBg;
    @BindView(R.id.container)
    FrameLayout mContainer;

    /**
     * A null entity or null word_info shows a short toast and nothing is launched. The new-task
     * flag is added for contexts that are not ActivityMarker instances, because Android requires
     * it when an activity is started from a context that is not an activity.
     */
    public static void start(Context context, WordInfoEnglishEntity wordInfoEntity) {
        if (wordInfoEntity == null || wordInfoEntity.word_info == null) {
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, DictionarySearchEnglishResultActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The entity travels as a Serializable extra, which is why initComponentEvent reads it
        // with getSerializableExtra.
        intent.putExtra(ENGLISH_ENTITY_EXTRA_KEY, wordInfoEntity);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_sacrch_result_english);
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        AiStatHelper.trackPageEnter();
        // The order matters. The view binders must run first because initComponentEvent uses
        // searchRecyclerView. initComponentEvent must run before initComponentValue because it
        // loads the entity and creates the adapter and headerView that fillHeader and
        // buildDetailList use.
        initComponentEvent();
        initComponentValue();
    }

    @Override
    public void initComponentEvent() {
        if (getIntent() != null) {
            wordInfoEntity = (WordInfoEnglishEntity) getIntent().getSerializableExtra(ENGLISH_ENTITY_EXTRA_KEY);
        }
        // finish() does not end this method, so the setup below still runs. The guard at the top
        // of initComponentValue is what keeps the fill steps from touching missing data.
        if (wordInfoEntity == null || wordInfoEntity.word_info == null) {
            toast("数据加载失败，请重新进入该页面");
            finish();
        }
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data. buildDetailList later supplies every row in one
        // setNewData call.
        adapter = new DetailAdapter(null);
        // The header is inflated without a parent and attached through addHeaderView, so it
        // scrolls as the first item above all detail rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.search_result_english_header,
                null, false);
        adapter.addHeaderView(headerView);
        searchRecyclerView.setAdapter(adapter);
        initItemClickListener();
    }

    private void initItemClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the sound icon inside a row is handled. The click position looks up that
                // row in detailList and plays its audio_url.
                switch (view.getId()) {
                    case R.id.iv_sound:
                        playAudio(detailList.get(position).audio_url);
                        break;
                }
            }
        });
    }

    @Override
    public void initComponentValue() {
        if (wordInfoEntity == null || wordInfoEntity.word_info == null) {
            return;
        }
        // The search bar shows the current word, and tapping it reopens the search with this word
        // (see onViewClicked).
        searchText.setText(wordInfoEntity.word_info.word);
        fillHeader();
        buildDetailList();
    }

    private void fillHeader() {
        ImageView collectIcon = ((ImageView) headerView.findViewById(R.id.iv_collect));
        ImageView iv_pic = ((ImageView) headerView.findViewById(R.id.iv_pic));
        TextView tv_word = ((TextView) headerView.findViewById(R.id.tv_word));
        TextView tv_phrases = ((TextView) headerView.findViewById(R.id.tv_phrases));
        TextView tv_sentence = ((TextView) headerView.findViewById(R.id.tv_sentence));
        LinearLayout layout_phonetic = ((LinearLayout) headerView.findViewById(R.id.layout_phonetic));
        LinearLayout layout_mean_text = ((LinearLayout) headerView.findViewById(R.id.layout_mean_text));

        // Exactly one of three text views is shown, chosen by length. Up to 12 characters uses
        // tv_word, 13 to 24 uses tv_phrases, and anything longer uses tv_sentence. For example,
        // "apple" (5) goes to tv_word and "take care of yourself" (21) goes to tv_phrases.
        int word_length = wordInfoEntity.word_info.word.length();//通过word的长度动态改变样式
        if (word_length <= 12) {
            tv_word.setVisibility(View.VISIBLE);
            tv_phrases.setVisibility(View.GONE);
            tv_sentence.setVisibility(View.GONE);
            tv_word.setText(wordInfoEntity.word_info.word);
        } else if (word_length > 12 && word_length <= 24) {
            tv_word.setVisibility(View.GONE);
            tv_phrases.setVisibility(View.VISIBLE);
            tv_sentence.setVisibility(View.GONE);
            tv_phrases.setText(wordInfoEntity.word_info.word);
        } else {
            tv_word.setVisibility(View.GONE);
            tv_phrases.setVisibility(View.GONE);
            tv_sentence.setVisibility(View.VISIBLE);
            tv_sentence.setText(wordInfoEntity.word_info.word);
        }


        // The tap sends a cancel request when collected is true and a collect request otherwise.
        // The icon and flag change only when response.isSuccess(); a failed request only shows the
        // error, so the old state is kept. A successful cancel posts CollectChangedEvent2, while a
        // successful collect records a collect statistic instead.
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collected) {
                    cancelCollect(wordInfoEntity.word_info.id, SubjectEnum.ENGLISH.getSubjectId
                            (), new RequestCallback() {

                        @Override
                        public void onSuccess(Request request, Response response) {
                            if (response.isSuccess()) {
                                toast(getResources().getString(R.string.collect_exit));
                                collectIcon.setImageDrawable(getResources().getDrawable(R.drawable.word_uncollect));
                                collected = false;

                                // Tells EventBus subscribers that the collect state changed. It is
                                // posted only on the cancel path.
                                EventBus.getDefault().post(new CollectChangedEvent2());
                            }
                        }

                        @Override
                        public void onFailure(Request request, String error) {
                            toast(error);
                        }
                    });
                } else {
                    collect(wordInfoEntity.word_info.id, SubjectEnum.ENGLISH.getSubjectId(),
                            new RequestCallback() {

                                @Override
                                public void onSuccess(Request request, Response response) {
                                    if (response.isSuccess()) {
                                        toast(getResources().getString(R.string.collect_success));
                                        collectIcon.setImageDrawable(getResources().getDrawable(R.drawable
                                                .word_collected));
                                        collected = true;
                                        if (wordInfoEntity != null && wordInfoEntity.word_info !=
                                                null) {
                                            AiStatHelper.trackCollect("英文", wordInfoEntity.word_info
                                                    .id, wordInfoEntity.word_info.word);
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Request request, String error) {
                                    toast(error);
                                }
                            });
                }
            }
        });
        // Loads the starting collect state. The icon is made visible only when a successful
        // response carries non-null data. A nonzero id means the word is already collected, and
        // zero means it is not.
        getCollectStatus(wordInfoEntity.word_info.id, SubjectEnum.ENGLISH.getSubjectId(), new
                RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                        if (response.isSuccess()) {

                            CollectStatusEntity data = (CollectStatusEntity) response.getData();
                            if (data != null) {
                                collectIcon.setVisibility(View.VISIBLE);
                                if (data.getId() != 0) {
                                    collected = true;
                                    collectIcon.setImageDrawable(getResources().getDrawable(R
                                            .drawable.word_collected));

                                } else {
                                    collected = false;
                                    collectIcon.setImageDrawable(getResources().getDrawable(R
                                            .drawable.word_uncollect));
                                }
                            }
                        }
                    }


                    @Override
                    public void onFailure(Request request, String error) {
                        toast(error);
                    }
                });
        // Appends one row per phonetic entry to layout_phonetic, wrapping the text in slashes, so
        // phone "ˈæpl" shows as "/ˈæpl/". A play icon is placed on the right only when voice is
        // non-empty. setCompoundDrawables uses whatever bounds the drawable has, so setBounds
        // gives it its minimum size first.
        final List<WordInfoEnglishEntity.WordInfoBean.PhoneticsBean> phonetics = wordInfoEntity.word_info.phonetics;
        for (int i = 0; i < phonetics.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.word_detail_item_phonetic, null, false);
            TextView tv_phonetic = ((TextView) view.findViewById(R.id.tv_phonetic));
            if (!TextUtils.isEmpty(phonetics.get(i).phone)) {
                tv_phonetic.setText("/" + phonetics.get(i).phone + "/");
            }
            if (!TextUtils.isEmpty(phonetics.get(i).voice)) {
                Drawable nav_up = getResources().getDrawable(R.drawable.words_play);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_phonetic.setCompoundDrawables(null, null, nav_up, null);
            } else {
                tv_phonetic.setCompoundDrawables(null, null, null, null);
            }
            // The entry's index is stored in the tag, and the click handler parses it back to pick
            // the matching voice from the captured final list.
            tv_phonetic.setTag(i);
            tv_phonetic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());

                    playAudio(phonetics.get(index).voice);
                }
            });
            layout_phonetic.addView(view);
        }
        // Each meanings entry becomes one line. Its meaning strings are joined with ";" and no
        // trailing separator, then prefixed with pos and a tab. For example, pos "n." with
        // ["apple", "apple tree"] shows "n.\tapple;apple tree".
        final List<WordInfoEnglishEntity.WordInfoBean.MeaningsBeanX> meanings = wordInfoEntity.word_info
                .meanings;
        for (int i = 0; i < meanings.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.word_detail_item_mean, null, false);
            TextView tv_mean_text = ((TextView) view.findViewById(R.id.tv_mean_text));
            StringBuffer buffer = new StringBuffer();
            for (int j = 0; j < meanings.get(i).meaning.size(); j++) {
                if (j == meanings.get(i).meaning.size() - 1) {
                    buffer.append(meanings.get(i).meaning.get(j));
                } else {
                    buffer.append(meanings.get(i).meaning.get(j) + ";");
                }
            }
            tv_mean_text.setText(meanings.get(i).pos + "\t" + buffer.toString());
            layout_mean_text.addView(view);
        }
        // The image is loaded twice: once as a thumbnail into iv_pic with 4 dp rounded corners and
        // a placeholder, and once unchanged into expandedImageView for the zoom. Without a url,
        // iv_pic becomes INVISIBLE, so it keeps its layout space, and its click listener is still
        // attached below.
        if (!TextUtils.isEmpty(wordInfoEntity.word_info.image_url)) {
            iv_pic.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners
                    (DensityUtil.dip2px(mContext, 4.0F))).placeholder(R.drawable.default_head);
            Glide.with(this).load(wordInfoEntity.word_info.image_url).apply(options).into
                    (iv_pic);
            Glide.with(this).load(wordInfoEntity.word_info.image_url).into(expandedImageView);
        } else {
            iv_pic.setVisibility(View.INVISIBLE);
        }
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playExpandAnimation(iv_pic);
            }
        });
    }

    /**
     * Builds the sections in a fixed order: example sentences from senetenses, then phrases, then
     * oxford. Each section is capped at its first 10 entries, and an empty section gets no title
     * row. Positions count from 1 within each section. For example, 15 sentences, no phrases and 3
     * oxford entries give 1+10+1+3 = 15 rows.
     */
    private void buildDetailList() {
        int lust_count;//例句和词组、牛津
        int example_count;
        int collocation_count;
        if (wordInfoEntity.word_info.senetenses.size() > 10) {
            example_count = 10;
        } else {
            example_count = wordInfoEntity.word_info.senetenses.size();
        }
        if (example_count > 0) {
            DetailEnglishEntity example_title = new DetailEnglishEntity();
            example_title.customType = 1;
            example_title.title = "教材例句";
            detailList.add(example_title);
            for (int i = 0; i < example_count; i++) {
                DetailEnglishEntity detail = new DetailEnglishEntity();
                detail.customType = 2;
                detail.title = wordInfoEntity.word_info.senetenses.get(i).sentence;
                detail.content = wordInfoEntity.word_info.senetenses.get(i).meaning;
                detail.audio_url = wordInfoEntity.word_info.senetenses.get(i).audio_url;
                detail.position = i + 1;
                detailList.add(detail);
            }
        }
        // A phrase's meanings are joined with newlines, so each meaning appears on its own line in
        // the row content.
        if (wordInfoEntity.word_info.phrases.size() > 10) {
            collocation_count = 10;
        } else {
            collocation_count = wordInfoEntity.word_info.phrases.size();
        }
        List<WordInfoEnglishEntity.WordInfoBean.PhrasesBean> phrases = wordInfoEntity.word_info
                .phrases;
        if (collocation_count > 0) {
            DetailEnglishEntity collocation_title = new DetailEnglishEntity();
            collocation_title.customType = 1;
            collocation_title.title = "固定搭配";
            detailList.add(collocation_title);

            for (int i = 0; i < collocation_count; i++) {
                DetailEnglishEntity get = new DetailEnglishEntity();
                get.customType = 2;
                get.title = phrases.get(i).phrase;

                StringBuffer buffer = new StringBuffer();

                for (int j = 0; j < phrases.get(i).meanings.size(); j++) {
                    if (j == phrases.get(i).meanings.size() - 1) {
                        buffer.append(phrases.get(i).meanings.get(j));
                    } else {
                        buffer.append(phrases.get(i).meanings.get(j) + "\n");
                    }
                }
                get.content = buffer.toString();
                get.position = i + 1;
                detailList.add(get);
            }
        }
        if (wordInfoEntity.word_info.oxford.size() > 10) {
            lust_count = 10;
        } else {
            lust_count = wordInfoEntity.word_info.oxford.size();
        }
        List<WordInfoEnglishEntity.WordInfoBean.OxfordBean> oxford = wordInfoEntity.word_info
                .oxford;
        if (lust_count > 0) {
            DetailEnglishEntity lust_title = new DetailEnglishEntity();
            lust_title.customType = 1;
            lust_title.title = "牛津词典";
            detailList.add(lust_title);
            for (int i = 0; i < lust_count; i++) {
                DetailEnglishEntity detail = new DetailEnglishEntity();
                detail.customType = 2;
                detail.title = oxford.get(i).word;
                // The row content is only the cn text of the first meaning under the first
                // pos_list entry.
                detail.content = oxford.get(i).pos_list.get(0).meaning.get(0).cn;
                detail.position = i + 1;
                detailList.add(detail);
            }
        }
        // The whole list is handed to the adapter in one call, after all three sections are built.
        adapter.setNewData(detailList);
    }


    /**
     * The exit button closes the screen. The search bar opens DictionarySearchActivity prefilled
     * with this word and then finishes this screen, so going back from the search does not return
     * here.
     */
    @OnClick({R.id.tv_exit, R.id.frame_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.frame_search:
                DictionarySearchActivity.startWithQuery(this, 1,
                        wordInfoEntity.word_info.word);
                finish();
                break;
        }
    }


    /**
     * stop runs even when the new url is empty, so tapping an item without audio still silences
     * the clip that is playing. The completion callback does nothing.
     */
    private void playAudio(String url) {
        audioPlayer.stop();

        if (!TextUtils.isEmpty(url)) {
            audioPlayer.play(url, new MediaPlayerContract.PlayCallback() {
                @Override
                public void onComplete() {
                }
            }, 0);
        }

    }

    /**
     * Resumes the shared player when the screen returns. onPause pauses it when the screen leaves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        audioPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wordInfoEntity != null && wordInfoEntity.word_info != null) {
            AiStatHelper.trackLeave("英文", wordInfoEntity.word_info.id,
                    wordInfoEntity.word_info.word);
        }
        audioPlayer.release();

    }

    /**
     * Computes the thumbnail's rectangle and one uniform scale so that the expanded image, pivoted
     * at its top-left, starts over the thumbnail and grows to fill mContainer. The start rectangle
     * is widened on one axis to match the container's aspect ratio. For example, with a 1000x2000
     * container and a 200x200 thumbnail, 0.5 > 1 is false, so startScale = 200/1000 = 0.2,
     * startHeight = 400 and the delta is 100. That gives a 200x400 start rectangle centred on the
     * thumbnail.
     */
    private void playExpandAnimation(final View sourceView) {
        // Fullscreen is set for the zoom. The closing tap clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        final Rect finalBounds = new Rect();
        Rect globalOffset = new Rect();
        Point globalOffsetPoint = new Point();

        sourceView.getGlobalVisibleRect(finalBounds);
        mContainer.getGlobalVisibleRect(globalOffset, globalOffsetPoint);

        // Both rectangles are shifted by the container's global origin, so the values are in the
        // container's coordinates and can be used directly as View.X and View.Y targets.
        finalBounds.offset(-globalOffsetPoint.x, -globalOffsetPoint.y);
        globalOffset.offset(-globalOffsetPoint.x, -globalOffsetPoint.y);
        float startScale;
        if ((float) globalOffset.width() / globalOffset.height()
                > (float) finalBounds.width() / finalBounds.height()) {

            startScale = (float) finalBounds.height() / globalOffset.height();
            float startWidth = startScale * globalOffset.width();
            float deltaWidth = (startWidth - finalBounds.width()) / 2;
            finalBounds.left -= deltaWidth;
            finalBounds.right += deltaWidth;
        } else {

            startScale = (float) finalBounds.width() / globalOffset.width();
            float startHeight = startScale * globalOffset.height();
            float deltaHeight = (startHeight - finalBounds.height()) / 2;
            finalBounds.top -= deltaHeight;
            finalBounds.bottom += deltaHeight;
        }

        // The thumbnail is hidden so that only the enlarging copy is visible. Its alpha is
        // restored when the closing animation ends or is cancelled.
        sourceView.setAlpha(0f);

        expandedBg.setVisibility(View.VISIBLE);
        expandedImageView.setVisibility(View.VISIBLE);

        // A top-left pivot lets the X and Y animation place the scaled image's corner exactly at
        // finalBounds.left and finalBounds.top.
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                finalBounds.left, globalOffset.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        finalBounds.top, globalOffset.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorSet = null;
            }
        });
        set.start();
        // Stored after start so that the closing tap, or a later zoom, can cancel it.
        animatorSet = set;
        final float finalStartScale = startScale;
        // Each call replaces this listener. The closing tap cancels any running zoom, hides the
        // background at once, and animates back to the thumbnail bounds and startScale over 200
        // ms. It starts from the current values, because single-value ofFloat begins at the
        // property's present value.
        expandedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                expandedBg.setVisibility(View.GONE);

                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, finalBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImageView,
                                View.Y, finalBounds.top))
                        .with(ObjectAnimator.ofFloat(expandedImageView,
                                View.SCALE_X, finalStartScale))
                        .with(ObjectAnimator.ofFloat(expandedImageView,
                                View.SCALE_Y, finalStartScale));
                set.setDuration(200);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The thumbnail is shown again and the expanded image hidden whether the
                        // close ends normally or is cancelled.
                        sourceView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        animatorSet = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        sourceView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        animatorSet = null;
                    }
                });
                set.start();
                animatorSet = set;
            }
        });
    }
}
