/*
 * Shows a paged list of collected words for one subject, loading pages of 20 through request type
 * 634 and appending each page to the adapter. initView reads the subject from the arguments and
 * wires the list only when one was passed. initData then requests the first page, and the
 * adapter's load-more callback requests later pages using pageIndex, which onSuccess advances
 * after each successful page reply. Tapping a word sends a dictionary lookup for the English or
 * Chinese subject, and onSuccess opens the matching result screen. A collect-changed event clears
 * the list and reloads from page zero.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.entity.DictionaryCollectEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoChineseEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoEnglishEntity;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.event.CollectChangedEvent2;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionarySearchChineseResultActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionarySearchEnglishResultActivity;
import com.pelbelor.xxxx.aphone.english.adapter.DictionaryCollectAdapter;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.ui.normal.TextView;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class DictionaryCollectFragment extends BaseVpFragment implements BaseQuickAdapter.RequestLoadMoreListener, zhl.common.request.RequestCallback {

	/**
	 * Bundle key under which newInstance stores the subject id and initView reads it back.
	 */
	public static final String ARG_SUBJECT_ID = "SUBJECT_ID_KEY";
	/**
	 * Sent with every list request; a reply holding exactly this many items is taken to mean more
	 * pages may follow.
	 */
	public static final int PAGE_SIZE = 20;
	
	@BindView(R.id.sdv_request_loading) SimpleDraweeView sdvRequestLoading;
	@BindView(R.id.lottieAnimationView) LottieAnimationView lottieAnimationView;
	@BindView(R.id.tv_loading)TextView tvLoading;
	@BindView(R.id.tv_retry) TextView tvRetry;
	@BindView(R.id.ll_loading) LinearLayout llLoading;
	@BindView(R.id.tv_tip) TextView tvTip;
	@BindView(R.id.ll_empty) LinearLayout llEmpty;
	@BindView(R.id.rv_words) RecyclerView rvWords;
	private DictionaryCollectAdapter adapter;
	@BindView(R.id.rl_loading)
	RequestLoadingView mRlLoadingView;

	/**
	 * -1 means no subject was supplied, in which case initView leaves words and adapter null.
	 */
	private int subjectId = -1;
	
	/**
	 * Zero-based index of the next page to request; it stays 0 until the first page succeeds,
	 * which is how the callbacks decide whether to drive the full-screen loading view.
	 */
	private int pageIndex = 0;
	/**
	 * Shared with the adapter, so positions index it directly and clearing it empties the
	 * displayed rows.
	 */
	private List<DictionaryCollectEntity> words;

	/**
	 * Passes the subject through the fragment arguments rather than a field, so it is still
	 * available when the system re-creates the fragment.
	 */
	public static DictionaryCollectFragment newInstance(int subjectId) {
		DictionaryCollectFragment fragment = new DictionaryCollectFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SUBJECT_ID, subjectId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_dictionary_collect;
	}
	
	@Override
	public void initView() {
		unbinder = ButterKnife.bind(this, rootView);
		if (getArguments() != null) {
			subjectId = getArguments().getInt(ARG_SUBJECT_ID, -1);
		}
		if (subjectId != -1) {
			words = new ArrayList<>();
			adapter = new DictionaryCollectAdapter(R.layout.dictionary_collect_item, words, subjectId);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(OrientationHelper.VERTICAL);
			rvWords.setLayoutManager(layoutManager);
			rvWords.setAdapter(adapter);
			// Binding to rvWords lets the adapter call onLoadMoreRequested when scrolling reaches
			// the end of the list.
			adapter.setOnLoadMoreListener(this, rvWords);
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					String word = words.get(position).word;
					// Items with an empty word are ignored, and only English and Chinese subjects
					// trigger a lookup; the reply is handled in onSuccess.
					if (!TextUtils.isEmpty(word)) {
						if (DictionaryCollectFragment.this.subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
							
							DictionaryCollectFragment.this.executeRequest(RequestFactory.create(624,word), DictionaryCollectFragment.this);
						} else if (DictionaryCollectFragment.this.subjectId == SubjectEnum.CHINESE.getSubjectId()) {
							DictionaryCollectFragment.this.executeRequest(RequestFactory.create(623,word), DictionaryCollectFragment.this);
						}
					}
				}
			});
		}
	}

	@Override
	public void initData() {
		mRlLoadingView.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
			@Override
			public void onRetry() {
				mRlLoadingView.showLoading("正在加载数据，请稍候...");
				// Retry restarts from the first page so the loading view is again driven by the
				// reply.
				pageIndex = 0;
				onLoadMoreRequested();
			}
		});
		mRlLoadingView.showLoading("正在加载数据，请稍候...");
		showLoadingDialog();
		onLoadMoreRequested();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void onPrepare() {
		super.onPrepare();
		showSubjectTitle();
	}

	private void showSubjectTitle() {
		if (subjectId == SubjectEnum.ENGLISH.getSubjectId()) {
			AiStatHelper.record("英语", "英语词典", 0);
		} else if (subjectId == SubjectEnum.CHINESE.getSubjectId()) {
			AiStatHelper.record("语文", "汉语词典", 0);
		} else if (subjectId == SubjectEnum.MATH.getSubjectId()) {
		}
	}


	@Override
	public void onSuccess(Request request, Response response) {
		hideLoadingDialog();
		Response aiResponse = response;
		if (aiResponse.isSuccess()) {
			// Lookups and page loads share this callback, so the request type selects how the data
			// is cast and used.
			switch (request.getType()) {
			case 624://英语词典信息
				hideLoadingDialog();
				WordInfoEnglishEntity english = (WordInfoEnglishEntity) response.getData();
				if (english != null && english.word_info != null) {
					DictionarySearchEnglishResultActivity.start(mContext, english);
				}
				break;
			case 623://汉语词典信息
				hideLoadingDialog();
				WordInfoChineseEntity chinese = (WordInfoChineseEntity) response.getData();
				if (chinese != null) {
					DictionarySearchChineseResultActivity.start(mContext, chinese);
				}
				break;
			case 634://得到单词数据
				List<DictionaryCollectEntity> data = (List<DictionaryCollectEntity>) response.getData();
				if (data != null && data.size() > 0) {
					adapter.addData(data);
					// For example, a full page of 20 keeps load-more enabled, while a page of 7,
					// an empty page or null data ends it.
					if (data.size() == PAGE_SIZE) {
						adapter.loadMoreComplete();
					} else {
						adapter.loadMoreEnd();
					}
				} else {
					adapter.loadMoreEnd();
				}
				// Only the first page switches the loading view to empty or data; later pages just
				// append to the list.
				if (pageIndex == 0) {
					if(data !=null && data.size()<=0){
						mRlLoadingView.showEmpty();
					}else {
						mRlLoadingView.showData(data, "暂无数据");
					}
				}
				// Advanced for every successful page reply, including an empty one, so the next
				// request asks for the following page.
				pageIndex++;
				break;
			}
		} else {
			// A failed reply is only acted on for page loads; failed lookups just hide the dialog.
			switch (request.getType()) {
				case 634:
					adapter.loadMoreFail();
					// 已经显示时,不重新加载
					if (pageIndex == 0) {
						mRlLoadingView.showError();
					}
					break;
			}
		}
	}

	@Override
	public void onFailure(Request request, String message) {
		hideLoadingDialog();
		toast(message);
		switch (request.getType()) {
			case 634:
				// 已经显示时,不重新加载
				if (pageIndex == 0) {
					mRlLoadingView.showError();
				}
				// Marks the load-more state as failed so the adapter stops showing it as in
				// progress.
				adapter.loadMoreFail();
				break;
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// Carries subject, page index and page size; the reply arrives in onSuccess or onFailure.
		executeRequest(RequestFactory.create(634,subjectId,pageIndex,PAGE_SIZE), this);
	}

	/**
	 * 收藏变化时从第一页重新加载
	 */
	public void onEventMainThread(CollectChangedEvent2 event) {
		// Clearing and notifying before resetting pageIndex keeps stale rows from mixing with the
		// reloaded first page.
		words.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 0;
		onLoadMoreRequested();
	}

	@Override
	public void onAttach(Context context) {
		// Registering here and unregistering in onDetach confines event delivery to the time the
		// fragment is attached.
		EventBus.getDefault().register(this);
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}
}
