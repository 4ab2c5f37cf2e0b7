/*
 * Coordinates file downloads on top of the OkDownload library through one shared instance.
 * Building that instance installs an OkDownload singleton with an OkHttp-based connection factory
 * and a custom download strategy. Each download is identified by a string id and tracked across
 * five maps: its data, the caller's callback, the OkDownload task, the wrapping CallbackBridge and
 * the task's numeric id. execute fills all five maps when it enqueues a task. cancel, pause,
 * delete and destroy each clear a different subset, and resume and start(String) rebuild a task
 * from whatever data and callback entries remain.
 */
package com.velvalix.frame.download;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.velvalix.frame.download.callback.CallbackBridge;
import com.velvalix.frame.download.callback.DownloadCallback;
import com.velvalix.frame.download.callback.RealUrlGeter;
import com.velvalix.frame.download.data.DownloadData;
import com.velvalix.frame.download.download.PCallBackDispach;
import com.velvalix.frame.download.download.PDownloadStore;
import com.velvalix.frame.download.download.PDownloadStrategy;
import com.velvalix.frame.download.download.PMonit;
import com.velvalix.frame.download.download.POkConnecttion;
import com.velvalix.frame.download.download.POutStreamFactory;
import com.velvalix.frame.download.download.PProcessFileStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DownloadManger {

    public static final int HTTP_MODEL = 0;

    public static final int ALIYUN_MODEL = 1;
    //ftp 下载
    public static final int FTP_MODEL = 2;
    //http 302
    public static final int HTTP_302_MODEL = 3;

    public static String TAG = "PepDownload";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DownloadManger downloadManager;

    /**
     * Every map below is keyed by the download id that execute assigns.
     */
    private Map<String, DownloadData> downloadDataMap = new HashMap();
    private Map<String, DownloadCallback> callbackMap = new HashMap();
    private Map<String, DownloadTask> fileTaskMap = new HashMap<>();
    private Map<String, CallbackBridge> callBackBridges = new HashMap<>();
    //记录键值对
    private Map<String, Integer> ids = new HashMap<>();

    private static boolean isHttpCache = false;
    /**
     * Holds the download described by init; only start(DownloadCallback) reads it.
     */
    private DownloadData downloadData;
    private Looper looper;
    private OkHttpClient client;
    private RealUrlGeter urlGet;
    private Context context;


    private DownloadManger(Context context) {
        // The application context is stored instead of the caller's, so a passed-in Activity is
        // not held by the singleton.
        this.context = context.getApplicationContext();
        initOkDownload(context);
    }

    private void execute(DownloadData downloadData, DownloadCallback downloadCallback) {
        // Without an id, the URL becomes the key, so two downloads of the same URL that have no id
        // share map entries and the later one overwrites the earlier.
        if (TextUtils.isEmpty(downloadData.getId())) {
            downloadData.setId(downloadData.getUrl());
        }
        downloadDataMap.put(downloadData.getId(), downloadData);
        callbackMap.put(downloadData.getId(), downloadCallback);
        // The task writes the named file inside the path. Progress callbacks arrive at most every
        // 500 ms, and on the UI thread only when the data asks for main. A file that is already
        // complete is downloaded again instead of being skipped.
        DownloadTask fileDownloadTask = new DownloadTask.Builder(downloadData.getUrl(), downloadData.getPath(), downloadData.getName())
                .setAutoCallbackToUIThread(downloadData.isMain())
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .build();
        int id = fileDownloadTask.getId();
        CallbackBridge callbackBridge = new CallbackBridge(downloadData, downloadCallback);
        // The bridge is passed to OkDownload as the task's listener and is stored so it can be
        // cancelled along with the task.
        fileDownloadTask.enqueue(callbackBridge);
        callBackBridges.put(downloadData.getId(), callbackBridge);
        fileTaskMap.put(downloadData.getId(), fileDownloadTask);
        ids.put(downloadData.getId(), id);

    }

    public static DownloadManger getInstance(Context context) {
        // The unsynchronized check avoids locking once the instance exists; the inner check stops
        // two threads from both building it.
        if (downloadManager == null) {
            synchronized (DownloadManger.class) {
                if (downloadManager == null) {
                    downloadManager = new DownloadManger(context);
                }
            }
        }
        return downloadManager;
    }

    private void initOkDownload(Context context) {
        OkDownload.Builder builder = new OkDownload.Builder(context);
        POkConnecttion.PFactory factory = new POkConnecttion.PFactory();
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        // Connections and reads time out after 30 seconds, and only HTTP/1.1 is offered.
        mBuilder.connectTimeout(30, TimeUnit.SECONDS);
        mBuilder.readTimeout(30, TimeUnit.SECONDS);
        mBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        factory.setBuilder(mBuilder);
        builder.downloadStrategy(new PDownloadStrategy());
        builder.connectionFactory(factory);
        OkDownload okDownload = builder.build();
        // Installs the built instance as the one that OkDownload.with() returns.
        OkDownload.setSingletonInstance(okDownload);
    }


    public static boolean isHttpCache() {
        return isHttpCache;
    }

    private boolean isRuning(DownloadTask task) {
        boolean ret = false;
        try {
            StatusUtil.Status status = StatusUtil.getStatus(task);
            // Pending counts as running, so a queued task also gives true; any exception from the
            // status lookup gives false.
            if (status == StatusUtil.Status.PENDING || status == StatusUtil.Status.RUNNING) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public static void setHttpCache(boolean isHttpCache) {
        DownloadManger.isHttpCache = isHttpCache;
    }

    private void startTask() {

    }


    public void cancel(String id) {
        // A cancel also discards the breakpoint and all stored data, so the download cannot be
        // resumed afterwards.
        innerCancel(id, false);
    }

    /***
     * cancel all tasks
     */
    public void cancleAll() {
        // Stops every task in the dispatcher but leaves this class's maps and the saved
        // breakpoints as they are.
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /***
     * replace the OkDownload instance with the custom components
     */
    public void config() {
        // Installs a second OkDownload instance built entirely from the custom components,
        // replacing the one set up in the constructor.
        OkDownload.setSingletonInstance(new OkDownload.Builder(context)
                .downloadStore(new PDownloadStore())
                .callbackDispatcher(new PCallBackDispach())
                .downloadDispatcher(new DownloadDispatcher())
                .connectionFactory(new MyConnectFactory())
                .outputStreamFactory(new POutStreamFactory())
                .downloadStrategy(new PDownloadStrategy())
                .processFileStrategy(new PProcessFileStrategy())
                .monitor(new PMonit())
                .build());

    }

    public void delete(String id) {
        // Drops the task entry and its saved breakpoint without cancelling the task; the data,
        // callback, bridge and numeric id entries stay.
        DownloadTask fileDownloadTask = fileTaskMap.remove(id);
        if (fileDownloadTask != null) {
            OkDownload.with().breakpointStore().remove(fileDownloadTask.getId());
        }
    }

    public void destroy(String id) {
        // Forgets every record for the id without cancelling the running task or deleting its
        // breakpoint.
        callbackMap.remove(id);
        downloadDataMap.remove(id);
        fileTaskMap.remove(id);
        ids.remove(id);
        callBackBridges.remove(id);
    }

    /***
     * 删除多个任务的回调与数据
     *
     * @param ids
     */
    public void destroy(String... ids) {
        if (ids != null) {
            for (String id : ids) {
                destroy(id);
            }
        }
    }


    public List<DownloadData> getAllDbData() {
        downloadDataMap.values();
        return null;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public DownloadData getCurrentData(String id) {
        return downloadDataMap.get(id);
    }

    public DownloadData getDbData(String id) {
        DownloadData sqlDownloadInfo = downloadDataMap.get(id);
        if (sqlDownloadInfo == null) {
            return null;
        } else
            return sqlDownloadInfo;
    }

    public RealUrlGeter getUrlGet() {
        return urlGet;
    }

    public void init(String url, String path, String name, int model) {
        downloadData = new DownloadData();
        downloadData.setUrl(url);
        downloadData.setPath(path);
        downloadData.setName(name);
    }

    public void innerCancel(String id, boolean isPause) {
        DownloadTask fileDownloadTask = fileTaskMap.remove(id);
        if (fileDownloadTask != null) {
            fileDownloadTask.cancel();
            // Removing the breakpoint record means a later start of the same download begins from
            // the start.
            OkDownload.with().breakpointStore().remove(fileDownloadTask.getId());
        }
        CallbackBridge bridge = callBackBridges.remove(id);
        if (bridge != null) {
            bridge.cancel();
        }
        ids.remove(id);
        downloadDataMap.remove(id);
        callbackMap.remove(id);
    }

    public boolean isTaskRuning(String id) {
        // An id with no tracked task reports as not running.
        DownloadTask fileDownloadTask = fileTaskMap.get(id);
        if (fileDownloadTask == null) {
            return false;
        } else {
            return isRuning(fileDownloadTask);
        }
    }

    /***
     * 真正暂停
     *
     * @param id
     */
    public void pause(String id) {
        DownloadTask fileDownloadTask = fileTaskMap.get(id);
        if (fileDownloadTask != null) {
            // Unlike innerCancel, this keeps the breakpoint and the data and callback entries, so
            // resume can rebuild the task from them.
            fileDownloadTask.cancel();
            fileTaskMap.remove(id);
            CallbackBridge bridge = callBackBridges.remove(id);
            if (bridge != null) {
                bridge.cancel();
            }
        }

    }

    /***
     * 开启继续下载
     * 任务存在，且在启动中，返回true
     * 任务不存在，如果有updata，返回true，如果没又返回false
     *
     * @param id
     */
    public boolean resume(String id) {
        DownloadTask track = fileTaskMap.get(id);
        // A task that is already queued or running is left alone and counts as resumed; otherwise
        // the stored data and callback are used to enqueue a new task.
        if (track != null && isRuning(track)) {
            return true;
        } else {
            DownloadData data = downloadDataMap.get(id);
            if (data == null) {
                return false;
            } else {
                start(data, callbackMap.get(id));
                return true;
            }
        }
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    public void setOnDownloadCallback(DownloadData downloadData, DownloadCallback downloadCallback) {
        // Registers data and a callback without starting anything; the id is used as given, with
        // no fallback to the URL, and start(String) can enqueue it later.
        downloadDataMap.put(downloadData.getId(), downloadData);
        callbackMap.put(downloadData.getId(), downloadCallback);
    }

    public void setUrlGet(RealUrlGeter getter) {
        urlGet = getter;
    }

    public DownloadManger start(DownloadCallback cback) {
        // init must run first; until then the downloadData field is null.
        execute(downloadData, cback);
        return downloadManager;
    }

    public DownloadManger start(DownloadData downloadData, DownloadCallback downloadCallback) {
        execute(downloadData, downloadCallback);
        return downloadManager;
    }

    /**
     * start new task or start after pause
     *
     * @param id
     */
    public DownloadManger start(String id) {
        // The id must already have data stored, through an earlier start or setOnDownloadCallback;
        // a missing entry passes null into execute.
        execute(downloadDataMap.get(id), callbackMap.get(id));
        return downloadManager;
    }


}
