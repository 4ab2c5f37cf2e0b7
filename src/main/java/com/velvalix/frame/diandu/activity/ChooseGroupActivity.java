/*
 * Shows the groups passed in the launching intent as a vertical list, and tapping a row opens
 * GuideReadActivity for that group. The extras read in onCreate (page numbers, chapter, book and
 * book info) are kept in fields only so they can be forwarded unchanged to the next screen,
 * together with the tapped GroupsBean and an index of 0. The back image finishes the activity, and
 * every click is reported to Sensors Data after it is handled.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ChooseGroupActivity extends Activity implements View.OnClickListener {
    private RecyclerView recyclerView;

    private int currentPage;
    private String chapterId;
    private String bookId;
    private String bookInfo;

    private int page;
    private ArrayList<EvaluateBean.GroupsBean> groups;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group);
        Bundle bundle = getIntent().getExtras();
        // These keys must match the ones put by the launcher; getInt yields 0 and getString yields
        // null for a missing key.
        currentPage = bundle.getInt("currentPage");
        page = bundle.getInt("page");
        chapterId = bundle.getString("chapter_id");
        bookId = bundle.getString("book_ID");
        bookInfo = bundle.getString("book_info");
        // The same list instance backs the adapter and the click lookup below, so a row position
        // indexes the same GroupsBean that row shows.
        groups = (ArrayList<EvaluateBean.GroupsBean>) bundle.getSerializable("groups");
        recyclerView = (RecyclerView) findViewById(R.id.recy_choose_group);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ChooseGroupAdapter adapter = new ChooseGroupAdapter(groups, getApplicationContext());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ChooseGroupAdapter.GroupClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ChooseGroupActivity.this, GuideReadActivity.class);
                intent.putExtra("currentPage", currentPage);
                intent.putExtra("chapter_id", chapterId);
                intent.putExtra("book_ID", bookId);
                intent.putExtra("groupsBean", groups.get(position));
                intent.putExtra("book_info", bookInfo);
                // A fixed index of 0 is always sent, whatever row was tapped.
                intent.putExtra("index", 0);
                intent.putExtra("page", page);
                startActivity(intent);
            }
        });
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        // Tracking runs for every click, not only the back image, and runs after finish() has been
        // requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
