/*
 * Lists knowledge-point videos handed over through start() and plays the tapped one in
 * PRPlayerActivity. start() packs the list (cast to Serializable), a title and a mode into the
 * intent. onCreate reads them back and fills a vertical RecyclerView through VideoAdapter. The
 * same mode is forwarded to the player, and the back image only finishes the screen.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.VideoAdapter;
import com.velvalix.frame.diandu.bean.Knowledges;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

public class MathVideoListActivity extends BaseAppCompatActivity {
    private List<Knowledges> knowledgesList;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView titleView;
    private String title;
    private int mode;
    /**
     * The list must be a Serializable List implementation such as ArrayList, or the cast throws
     * ClassCastException.
     */
    public static void start(Context context, List<Knowledges> knowledgesList, String title, int mode) {
        Intent intent = new Intent(context, MathVideoListActivity.class);
        intent.putExtra("knowledgesList", (Serializable) knowledgesList);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knowledgesList = (List<Knowledges>) getIntent().getSerializableExtra("knowledgesList");
        title = getIntent().getStringExtra("title");
        mode = getIntent().getIntExtra("mode", 0);
        setContentView(R.layout.activity_math_videos);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_videos_title);
        recyclerView = (RecyclerView) findViewById(R.id.rclv_math_videos);
        // A null or empty title leaves the layout's own text in place.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // mode goes both to the adapter and to PRPlayerActivity.start, where it becomes the
        // player's type: 0 resolves the resource directly, and 1 first requests a signed url.
        final VideoAdapter adapter = new VideoAdapter(this, mode);
        adapter.setItems(knowledgesList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list given to the adapter, so the name and resource
                // both come from the tapped row.
                PRPlayerActivity.start(MathVideoListActivity.this, knowledgesList.get(position).getName(),
                        knowledgesList.get(position).getResource(), mode);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
