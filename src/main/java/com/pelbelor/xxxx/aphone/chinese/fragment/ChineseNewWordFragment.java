/*
 * Shows a five-column grid of words for the section id given in the fragment's arguments. Once the
 * activity is created, it shows the refresh spinner and sends request type 432 with that id. A
 * successful reply is flattened by toWordList into one list: each non-empty group (write_list,
 * then know_list) gets a header row (customType 1) followed by its word rows (customType 2).
 * Tapping a word row opens a web page built from the web host, se_id and the word's id and type.
 * Pull-to-refresh sends the same request, and both the success and failure callbacks stop the
 * spinner.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.adapter.ChineseNewWordAdapter;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseWordWebViewActivity;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseNewWord;
import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseNewWord;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.ServerUrls;

/**
 * Description:识字tab界面
 *
 */
public class ChineseNewWordFragment extends BaseFragment implements RequestCallback {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChineseNewWordAdapter adapter;

    /**
     * Built in onActivityCreated. It is handed to the adapter only when a reply yields no rows.
     */
    private View emptyView;


    public static ChineseNewWordFragment newInstance() {
        return new ChineseNewWordFragment();
    }

    /**
     * Stores se_id under the key "se_id". requestWords and the click handler both read it back
     * from the arguments, so the fragment must carry it.
     */
    public static ChineseNewWordFragment newInstance(int se_id) {
        ChineseNewWordFragment fragment = new ChineseNewWordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("se_id", se_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chinese_new_word, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Runs after both views are found, because the recycler and refresh setup use them.
        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Inflated against the list's parent with attachToRoot false, so it gets that parent's
        // layout params but is not added there. The adapter decides when to show it.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, (ViewGroup) recyclerView.getParent(), false);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("没有需要学习的生字");

        // Starts the first load here, after onCreateView has set up the adapter and refresh
        // listener.
        startRefreshing();
    }

    private void initViews() {
        initRecycler();
        initRefresh();
    }

    private void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data and is filled only by setNewData in onSuccess.
        adapter = new ChineseNewWordAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChineseNewWord chineseNewWord = ChineseNewWordFragment.this.adapter.getItem(position);
                // Only word rows react to taps; header rows (customType 1) do nothing.
                if (chineseNewWord.customType == 2) {
                    int se_id = getArguments().getInt("se_id");

                    // For example, se_id 7 with word id 42 and type 3 gives host +
                    // "/app/views/cn/write-words.html?business_id=13&se_id=7&r_id=42&rtype=3".
                    String path = ServerUrls.getWebHost() + "/app/views/cn/write-words.html?business_id=13&se_id=" +
                            se_id + "&r_id=" + chineseNewWord.id + "&rtype=" + chineseNewWord.type;
                    ChineseWordWebViewActivity.start(getActivity(), path);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestWords();
            }
        });
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void startRefreshing() {
        // Posting defers the work until the layout's message queue runs, so the spinner can be
        // shown before the request starts.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestWords();
            }
        });
    }


    private void requestWords() {
        int se_id = getArguments().getInt("se_id");
        Request wordsRequest = RequestFactory.create(432, se_id);
        // The reply comes back to this fragment's onSuccess or onFailure.
        executeRequest(wordsRequest, this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Replies of other types leave the list alone, but the spinner is still stopped below.
        if (request.getType() == 432) {
            RspChineseNewWord rsp = (RspChineseNewWord) response.getData();
            List<ChineseNewWord> data = toWordList(rsp);
            // On an empty reply the empty view is set and the adapter's earlier data is cleared.
            if (data == null || data.size() == 0) {
                adapter.setEmptyView(emptyView);
            }
            adapter.setNewData(data);
        }
        stopRefreshing();
    }

    @Override
    public void onFailure(Request request, String msg) {
        stopRefreshing();
    }

    /**
     * Example: write_list holds two words and know_list is empty, which gives [can-write header,
     * word1, word2]. If both lists are null or empty, the result is an empty list, which shows the
     * empty view. The response's own word objects are reused, and their customType is overwritten
     * to 2.
     */
    private List<ChineseNewWord> toWordList(RspChineseNewWord rsp) {
        List<ChineseNewWord> result = new ArrayList();
        if (rsp.write_list != null && rsp.write_list.size() > 0) {
            ChineseNewWord title = new ChineseNewWord();
            title.customType = 1;
            title.title = OwnApplicationLike.getStr(R.string.chinese_word_lear_word_can_write);
            title.imgId = R.drawable.ic_chinese_lear_can_write;
            result.add(title);
            for (ChineseNewWord love : rsp.write_list) {
                love.customType = 2;
                result.add(love);
            }
        }

        if (rsp.know_list != null && rsp.know_list.size() > 0) {
            ChineseNewWord title = new ChineseNewWord();
            title.customType = 1;
            title.title = OwnApplicationLike.getStr(R.string.chinese_word_lear_word_can_know);
            title.imgId = R.drawable.ic_chinese_lear_can_know;
            result.add(title);
            for (ChineseNewWord love : rsp.know_list) {
                love.customType = 2;
                result.add(love);
            }
        }
        return result;
    }
}
