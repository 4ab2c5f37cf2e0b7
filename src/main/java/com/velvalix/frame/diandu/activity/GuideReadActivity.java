/*
 * Shows the intro for one group, and in onCreate fires an asynchronous share-permission request
 * whose answer sets the "isCanSharePermission" extra passed to EvaluateActivity. The request picks
 * a debug or normal endpoint from AppConfig.debugMode and sends AppConfig.token. The Retrofit
 * callbacks map the reply to "0", "1" or "2" and set permitted. onClick checks permitted before
 * leaving, so until then Start only shows a loading toast. Launch extras are copied into fields
 * and forwarded, along with the chosen value, when Start is pressed.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.velvalix.frame.diandu.bean.SharePermissionBean;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.service.BookService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Intro screen for one group. Start stays blocked until the share-permission request has answered
 * or failed.
 */
public class GuideReadActivity extends AppCompatActivity implements View.OnClickListener {
    private int currentPage;
    private int page;
    private String chapterId;
    private String chapterName;
    private String bookId;
    private EvaluateBean.GroupsBean groupBean;
    private String bookInfo;
    private Button startReadButton;
    private ImageView menuBackView;
    /**
     * Holds "0" until a callback overwrites it, so a Start press can never forward an unset value.
     */
    private String sharePermission = "0";//分享权限字段，传递给测评页
    /**
     * Stays false until a response body is parsed or the call fails. An unparsable body
     * leaves it false, so Start keeps showing the loading toast.
     */
    private boolean permitted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cepin_about);
        currentPage = getIntent().getIntExtra("currentPage", 0);
        page = getIntent().getIntExtra("page", 0);
        chapterId = getIntent().getStringExtra("chapter_id");
        chapterName = getIntent().getStringExtra("chapter_name");
        bookId = getIntent().getStringExtra("book_ID");
        bookInfo = getIntent().getStringExtra("book_info");
        groupBean = (EvaluateBean.GroupsBean) getIntent().getSerializableExtra("groupsBean");
        // The request is enqueued before the views exist. Retrofit on Android delivers callbacks
        // on the main thread, so no callback can run before onCreate has finished setting the
        // listeners.
        requestSharePermission();
        findViews();
        setListeners();
    }

    private void findViews() {
        startReadButton = (Button) findViewById(R.id.start_read);
        menuBackView = (ImageView) findViewById(R.id.iv_menu_back);
    }

    private void setListeners() {
        startReadButton.setOnClickListener(this);
        menuBackView.setOnClickListener(this);
    }

    /**
     * 获取分享权限
     */
    public void requestSharePermission() {
        // A new Retrofit instance is built on each call, using the Gson converter so that the body
        // arrives as a JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlBuilder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        BookService service = retrofit.create(BookService.class);
        Call<JsonObject> call;
        if (AppConfig.debugMode) {
            call = service.checkSharePermissionDebug(AppConfig.token);
        } else {
            call = service.checkSharePermission(AppConfig.token);
        }
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx response has a null body, which leaves permitted false and
                // sharePermission at its previous value.
                if (response != null) {
                    if (response.body() != null) {
                        try {
                            // The JsonObject is serialised back to text and parsed again into
                            // SharePermissionBean.
                            String jsonString = response.body().toString();
                            Gson gson = new Gson();
                            SharePermissionBean sharePermissionBean = gson.fromJson(jsonString, SharePermissionBean.class);
                            // Only errcode "110" reaches the 1/2 split: isInvalid() true gives "1"
                            // and false gives "2". Any other errcode, including null, gives "0".
                            if ("110".equals(sharePermissionBean.getErrcode())) {
                                permitted = true;
                                if (sharePermissionBean.isInvalid()) {
                                    sharePermission = "1";
                                } else {
                                    sharePermission = "2";
                                }
                            } else {
                                sharePermission = "0";
                                permitted = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A network failure is not retried; Start then opens the evaluation with the "0"
            // value.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                sharePermission = "0";
                permitted = true;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.start_read) {
            // trackViewOnClick is called here as well because the early return skips the call at
            // the end of the method.
            if (!permitted) {
                Toast.makeText(this, "正在加载中...", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Tracks the start with the group's id before this screen closes.
            EventTracker.track("dd010035", groupBean.getG_id());
            // finish() only marks this screen to close; the activity object stays usable, so the
            // intent below is still built and started.
            finish();
            Intent intent = new Intent(GuideReadActivity.this, EvaluateActivity.class);
            intent.putExtra("currentPage", currentPage);
            intent.putExtra("chapter_id", chapterId);
            intent.putExtra("chapter_name", chapterName);
            intent.putExtra("book_ID", bookId);
            intent.putExtra("groupsBean", groupBean);
            intent.putExtra("book_info", bookInfo);
            intent.putExtra("index", 0);
            intent.putExtra("page", page);
            // Carries "0", "1" or "2", exactly as the last callback left it.
            intent.putExtra("isCanSharePermission", sharePermission);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_menu_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
