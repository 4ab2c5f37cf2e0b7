/*
 * Loads the AI recognition record for one photographed page and overlays a box and an icon for
 * each sub-question on the image. reload() shows the loading dialog and sends request 428 with the
 * API name that onActivityCreated chose from the source tag. onSuccess requests again while
 * match_status is 0, and posts an ImageRefreshEvent when matching failed or parsed to nothing.
 * Otherwise it registers for ImageTagLayout's onLayoutReady, which receives the image's pixel
 * size. onLayoutReady turns each result into an AiAnswerEntity and a pair of tags, gives the tags
 * to the layout and posts a MatchResultEvent with the counts and the answer list. Icon clicks go
 * out as a TabSelectEvent carrying the answer's index.
 */
package com.pelbelor.xxxx.aphone.english.fragment.ai;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.event.ImageRefreshEvent;
import com.pelbelor.xxxx.aphone.english.event.MatchResultEvent;
import com.pelbelor.xxxx.aphone.english.event.TabSelectEvent;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiAnswerEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiInfoEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.MatchResultEntity;
import com.pelbelor.xxxx.aphone.ui.ai.ImageTagLayout;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Request;
import zhl.common.request.Response;

/**
 * 类名：AiImageFragment
 * 功     能：显示一张图，一张图都有不定数量的词
 */
public class AiImageFragment extends BaseFragment implements ImageTagLayout.OnLayoutReadyListener, RequestCallback {

    private static final String RECORD_ID_KEY = "recordId";
//    显示图片相关控件
    private ImageTagLayout tagLayout;
//    参数实体
    private AiInfoEntity info;

    private int recordId;

    private String fromWhere;

    /**
     * Stays null unless the source tag is FROM_ZXF or FROM_WLW, and requestRecord sends nothing
     * while it is empty.
     */
    private String apiName;
    /**
     * The same list instance is attached to every MatchResultEvent, then cleared and refilled on
     * each onLayoutReady; entry i matches the tags with ids 2i and 2i+1.
     */
    private List<AiAnswerEntity> answers = new ArrayList<>();
    private boolean firstLoad = true;


//    构造函数（必须构造方式，禁止直接new fragment）
    public static AiImageFragment newInstance(int recordId, String fromWhere) {
        Bundle args = new Bundle();
        args.putInt(RECORD_ID_KEY, recordId);
        args.putString("FROM_WHERE", fromWhere);
        AiImageFragment fragment = new AiImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_eng_ai_img, container, false);
//        找到控件
        tagLayout = (ImageTagLayout) rootView.findViewById(R.id.tag_layout);
//        设置标签图标被点击的监听器
        tagLayout.setOnIconClickListener(new ImageTagLayout.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                // Tag ids come in pairs from onLayoutReady, with the box at 2i and the icon at
                // 2i+1, so halving gives the answer index; e.g. ids 4 and 5 both map to position
                // 2.
                ImageTagLayout.TagInfo tag = (ImageTagLayout.TagInfo) (v.getTag());
                int position = tag.id / 2;
                postIconClick(position);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No request is made here: loading starts only when reload() is called, and a reload()
        // before this point sends nothing because apiName is still null.
        recordId = getArguments().getInt(RECORD_ID_KEY);
        fromWhere = getArguments().getString("FROM_WHERE");
        if (!TextUtils.isEmpty(fromWhere)) {
            if (fromWhere.equals("FROM_ZXF")) {
               apiName = "zxf.aicorrect.getairecordinfo";
            } else if (fromWhere.equals("FROM_WLW")) {
                apiName = "zxf.checkworddictation.getairecordinfo";
            }
        }

        Log.d("ai-image", String.valueOf(recordId));
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initValues() {

    }

//    请求图片相关数据
    private void requestRecord(int recordId) {
        if (!TextUtils.isEmpty(apiName)) {
            // requestRecord shows no dialog itself, so the repeat requests that onSuccess makes
            // while match_status is 0 run with the dialog already hidden.
            executeRequest(RequestFactory.create(428, recordId, apiName), this);
        }
    }

    // --------------------相关监听回调--------------------
    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getType()) {
//              获取作答记录基本信息（包含此题目中的所有小题的信息）
                case 428:
                    info = (AiInfoEntity) response.getData();
                    // match_status 0 means the match is not ready, so the record is requested
                    // again at once; 2 means matching failed; any other value is parsed into
                    // matchResultEntities.
                    if (info.match_status == 0) {
                        requestRecord(recordId);
                    } else if (info.match_status == 2) {
//                        匹配后台报错
                        postImageRefresh();
                        tagLayout.setImage(info.ai_img_url);
                    } else {
                        info.parse();
//                        匹配结果已经解析但是数据空了
                        if (info.matchResultEntities == null || info.matchResultEntities.isEmpty()) {
//                            匹配后台报错
                            postImageRefresh();
                            tagLayout.setImage(info.ai_img_url);
                        } else {
                            // The layout listener is registered only on this path, so
                            // onLayoutReady runs only after a parsed, non-empty result has arrived
                            // at least once.
                            tagLayout.setOnLayoutReadyListener(this);
                            tagLayout.setImage(info.ai_img_url);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String error) {
        hideLoadingDialog();
        toast(error);
    }

//    刷新整个页面
    private void postImageRefresh() {
        ImageRefreshEvent event = new ImageRefreshEvent();
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

//    更新小题选项信息
    private void postTagUpdate(int right, int wrong, int unsupport, int missTotal, int india) {
        MatchResultEvent event = new MatchResultEvent(right, wrong, unsupport, missTotal, india);
        event.answers = answers;
        event.refresh = !firstLoad;
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    private void postIconClick(int position) {
        TabSelectEvent event = new TabSelectEvent(position);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    // --------------------图片识别结果展示主要逻辑--------------------
    @Override
    public void onLayoutReady(int width, int height) {
        //匹配未失败时解析数据
        if (info.match_status != 2) {
//          每个小题对应一个外框标签和一个图标标签
            List<ImageTagLayout.TagInfo> tags = new ArrayList<>();
            int right = 0;//普通大类型下正确
            int wrong = 0;//普通大类型下错误
            int unsupport = 0;//无法识别大类型
            int miss = 0;
            int india = 0;//不明确
            // tid starts at -1 and is pre-incremented twice for each sub-question, so the box gets
            // the even id and the icon the next odd id. Each branch below adds exactly one answer
            // and two tags, which keeps the answers and tags aligned.
            int tid = -1;
            answers.clear();
//            miss_list的总数（size相加）
            for (MatchResultEntity entity : info.matchResultEntities) {
                if (entity.miss_list != null) {
                    miss += entity.miss_list.size();
                }
//              大类型下各个小题的循环
                for (MatchResultEntity.DataBean bean : entity.data) {
                    AiAnswerEntity answer = new AiAnswerEntity();
//                      大类型id
                    answer.supportType = entity.support_type;
//                    小题号id
                    answer.option_id = bean.option_id;
//                  改判状态
                    answer.change_status = bean.change_status;
//                  无法识别原因提示文本
                    answer.invalid_type_hint = entity.invalid_type_hint;

                    // A source tag other than these two leaves chaneg_correct at the value
                    // AiAnswerEntity starts with.
                    if (!TextUtils.isEmpty(fromWhere)) {
                        if (fromWhere.equals("FROM_ZXF")) {
//                           改判后的正误
                            answer.chaneg_correct = bean.change_correct;
                        } else if (fromWhere.equals("FROM_WLW")) {
                            answer.chaneg_correct = bean.correct;
                        }
                    }
//                   原判作答正误
                    answer.correct = bean.correct;
                    // india counts every sub-question whose original verdict is 2, in both
                    // branches, in addition to its right, wrong or unsupported count.
                    if (answer.correct ==2) {
                        india++;
                    }
//                  我的反馈类型
                    answer.error_feedback = bean.error_feedback;

                    int res = 0;
                    // For a type other than 1, every sub-question in the group uses the group's
                    // boundary box. A pending regrade (change_status 1) is counted as right or
                    // wrong by chaneg_correct; otherwise the sub-question counts as unsupported.
                    // Only types 0 and -1 get a hint string in ori_answer.
                    if (entity.support_type != 1) {
//                      显示类型
                        answer.display_type = -100;
                        if (answer.change_status == 1) {
                            if (answer.chaneg_correct == 1) {
//                                改判为正确
                                res = R.drawable.ai_change_right;
                                right++;
                            } else {
                                res = R.drawable.ai_change_wrong;
//                                改判为错误
                                wrong++;
                            }
                            if (answer.supportType == 0) {
                                answer.ori_answer = String.format(getString(R.string.result_ai_one_change), answer.invalid_type_hint, bean.change_correct == 1 ? "正确" : "错误");
                            } else if (answer.supportType == -1) {
                                answer.ori_answer = String.format(getString(R.string.result_ai_two_change), answer.invalid_type_hint, bean.change_correct == 1 ? "正确" : "错误");
                            }
                        } else {
                            unsupport++;
                            if (entity.support_type == 0) {
                                answer.ori_answer = String.format(getString(R.string.result_ai_one), entity.invalid_type_hint);
                                res = R.drawable.ai_not_support;
                            } else {
                                if (entity.support_type == -1) {
                                    answer.ori_answer = String.format(getString(R.string.result_ai_two), entity.invalid_type_hint);
                                }
                                res = R.drawable.ai_not_support;
                            }
                        }
                        answers.add(answer);
//                      获取异常支持类型的外框相关信息
                        ImageTagLayout.TagInfo rectTag = new ImageTagLayout.TagInfo(++tid, entity.boundary[0], entity.boundary[1], R.drawable.bg_ai_unsupport_selector);
//                      外框宽高由占整张图的比例换算为像素
                        rectTag.width = (int) ((entity.boundary[2] - entity.boundary[0]) * width);
                        rectTag.height = (int) ((entity.boundary[3] - entity.boundary[1]) * height);
//图标位置按外框宽高的固定比例从左上角偏移
                        float iconX = rectTag.width * 0.90643F / width;
                        float iconY = rectTag.height * 0.4375F / height;
                        ImageTagLayout.TagInfo icon = new ImageTagLayout.TagInfo(++tid, entity.boundary[0] + iconX, entity.boundary[1] + iconY, res);
                        // The icon is a 30dp square whatever the box size.
                        icon.width = icon.height = ChannelUtil.dip2px(mContext, 15.0F) * 2;
                        icon.isIcon = true;
                        tags.add(rectTag);
                        tags.add(icon);
                    } else {
//      显示类型与正确答案
                        answer.display_type = entity.display_type;
                        answer.ori_answer = bean.ori_answer;
                        answers.add(answer);
                        int res2 = 0;
                        // For type 1, the box comes from the sub-question's own bbox_4, and its
                        // style and icon follow chaneg_correct: 1 means right and anything else
                        // wrong, with the change_ icons while a regrade is pending.
                        ImageTagLayout.TagInfo rectTag = new ImageTagLayout.TagInfo(++tid, bean.bbox_4[0], bean.bbox_4[1], answer.chaneg_correct == 1 ? R.drawable.bg_ai_right_selector : R.drawable.bg_ai_wong_selector);
                        if (answer.chaneg_correct == 1) {
                            right++;
                            res2 = answer.change_status == 1 ? R.drawable.ai_change_right : R.drawable.ai_right;
                        } else {
                            wrong++;
                            res2 = answer.change_status == 1 ? R.drawable.ai_change_wrong : R.drawable.ai_wrong;
                        }
                        rectTag.width = (int) ((bean.bbox_4[2] - bean.bbox_4[0]) * width);
                        rectTag.height = (int) ((bean.bbox_4[3] - bean.bbox_4[1]) * height);
                        // The icon sits 13dp left of the box at the same top and is 20dp square.
                        // Dividing by width turns the pixel offset into a fraction, e.g. 39 pixels
                        // on a layout 1300 pixels wide is 0.03.
                        float iconX = (float) ChannelUtil.dip2px(mContext, 13.0F) / width;
                        ImageTagLayout.TagInfo rectTag2 = new ImageTagLayout.TagInfo(++tid, bean.bbox_4[0] - iconX, bean.bbox_4[1], res2);
                        rectTag2.isIcon = true;
                        rectTag2.width = ChannelUtil.dip2px(mContext, 10.0F) * 2;
                        rectTag2.height = ChannelUtil.dip2px(mContext, 10.0F) * 2;

                        tags.add(rectTag);
                        tags.add(rectTag2);
                    }
                }

            }
            // Tags are set before the event is posted, and firstLoad is cleared afterwards, so
            // only the first result is sent with refresh false.
            tagLayout.setTags(tags);
            postTagUpdate(right, wrong, unsupport, miss, india);
            firstLoad = false;
        }
    }

    /**
     * Takes a tag id, not an answer index: for answer i, the box is 2i and the icon 2i+1.
     */
    public void selectTag(int tid) {
        tagLayout.selectTag(tid, true);
    }

    public void hideTag(int tid) {
        tagLayout.hideTag(tid);
    }


    /**
     * Null until the first successful 428 response arrives.
     */
    public AiInfoEntity getInfo() {
        return info;
    }

    public void reload() {
        showLoadingDialog();
        requestRecord(recordId);
    }

    @Override
    public void onStop() {
        RequestManager.cancel(this.hashCode());
        super.onStop();
    }

    /**
     * Setting this back to true makes the next posted MatchResultEvent carry refresh false again.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
