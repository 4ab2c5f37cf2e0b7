/*
 * Downloads the audio resources of one page in the background and reports that page's progress
 * through ResourseDownloadEvent. addResources replaces the queue with the page's missing or
 * corrupted files and starts the thread on its first call. Every 200 ms, run fills up to five
 * parallel download slots from that queue and posts the page state. Each download is an
 * asynchronous OkHttp call that writes to a temporary file, renames it into place and removes the
 * resource id from waitingResIds. The loop posts state 3 once failCount is nonzero, 2 once
 * waitingResIds is empty and 1 otherwise, and postProgress drops exact repeats of the last post.
 */
package com.velvalix.frame.diandu.loader;

import android.content.Context;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.bean.AnnotInfo;
import com.velvalix.frame.diandu.bean.ResourseDownloadData;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.ResourseDownloadEvent;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.utils.AppUtils;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.diandu.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 资源下载线程
 */
public class ResourceDownloader<T> extends Thread {

    /**
     * Ids leave this list only after a successful download, so its size measured against
     * totalCount gives the progress count.
     */
    private List<String> waitingResIds;// 所有资源ID，下载成功后从该数组中移除,移除完成表明队列所有需要下载的已经下载成功
    /**
     * Entries are removed from the head as their download starts; a download in flight is gone
     * from here, but its id stays in waitingResIds.
     */
    private List<ResourseDownloadData> waitingDownloadQueue;// 下载队列
    /**
     * run increments this before each call is queued and that call's callback decrements it, so it
     * counts calls in flight against maxTask.
     */
    private AtomicInteger activeTaskCount;// 正在下载的任务数
    private int maxTask = 5;// 最大资源下载数
    private Context context;
    /**
     * Reset to 0 only by addResources, so after one failure the run loop keeps reporting state 3
     * until the next page is added.
     */
    private volatile int failCount;// 下载失败数
    private int pageNum;// 加载资源的页面编码
    /**
     * Together with lastPageNum and lastTip, this is the last state posted; postProgress skips any
     * call that matches all three.
     */
    private int lastState;// 更新进度用
    private String lastTip = "";// 更新进度用
    private int lastPageNum;// 更新进度用
    /**
     * Size of the download queue when the page was added, not of book_res: files already present
     * are not counted.
     */
    private int totalCount;// 需要下载的资源总数

    public ResourceDownloader(Context context) {
        this.context = context;
        waitingResIds = Collections.synchronizedList(new ArrayList<String>());
        activeTaskCount = new AtomicInteger();// 默认0
        waitingDownloadQueue = Collections.synchronizedList(new ArrayList<ResourseDownloadData>());
    }

    /**
     * 添加资源到下载队列
     */
    public synchronized void addResources(int pn, List<String> book_res) {
        // Synchronized so two pages cannot rebuild the lists at once; clearing them drops the
        // earlier page's pending entries, but calls already started are not cancelled.
        try {
            if (book_res == null || book_res.size() == 0) {
                return;
            }

            Logger.info("LoadThread", "删除前" + waitingDownloadQueue.size() + "___" + book_res.size());

            //清空下载队列
            waitingDownloadQueue.clear();

            //清空等待队列
            waitingResIds.clear();

            // Walks book_res backwards and inserts at index 0, so the queue keeps the input order:
            // for [a, b, c] the inserts give [c], [b, c], [a, b, c].
            for (int i = book_res.size() - 1; i >= 0; i--) {
                //转换资源
                AnnotInfo annotInfo = new Gson().fromJson(book_res.get(i), AnnotInfo.class);

                String oriWord = annotInfo.getResOnPath();

                File resLocalFile = new File(PRFileUtil.getResDirPath() + oriWord);
                // The relative path comes from the resource JSON, so an entry that resolves
                // outside the resource directory is skipped and never downloaded.
                if (!isInsideResDir(resLocalFile)) {
                    Logger.info("LoadThread", "路径无效_" + oriWord);
                    continue;
                }
                // A file that exists and passes AppUtils.isCorrupted is left as is; anything else
                // is queued, and its parent directory is created first.
                if (resLocalFile.exists() && !AppUtils.isCorrupted(resLocalFile)) {
                    Logger.info("LoadThread", "不用下载" + oriWord);
                } else {
                    Logger.info("LoadThread", "添加_" + oriWord);

                    // 判断文件夹是否存在
                    File resParentFile = resLocalFile.getParentFile();
                    if (!resParentFile.exists()) {
                        resParentFile.mkdirs();
                    }

                    ResourseDownloadData resourseDownloadData = new ResourseDownloadData();
                    resourseDownloadData.setAnnotInfo(annotInfo);
                    resourseDownloadData.setDownloadUrl(oriWord);
                    resourseDownloadData.setPageNum(pn);

                    // 添加到下载队列
                    waitingDownloadQueue.add(0, resourseDownloadData);

                    //等待列表
                    waitingResIds.add(annotInfo.getResid());
                }
            }

            // State 0 means this page has work to do, and state 2 means every file is already
            // present.
            if (waitingResIds.size() != 0) {
                // 准备要下载的资源
                postProgress(pn, 0, "");
            } else {
                // 不用下载
                postProgress(pn, 2, "");
            }

            pageNum = pn;
            failCount = 0;
            totalCount = waitingDownloadQueue.size();

            Logger.info("LoadThread", "删除后" + waitingDownloadQueue.size());

            // Only the first call starts the thread; later calls only swap the lists that the
            // running loop reads.
            if (!this.isAlive()) {
                this.start();
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error or an IOException from the path check,
            // reports the page as failed.
            postProgress(pn, 3, "");
        }
    }

    /**
     * 判断文件是否位于资源目录内
     */
    private static boolean isInsideResDir(File file) throws IOException {
        // Both paths are made canonical so ".." segments and links are resolved; the trailing
        // separator keeps a sibling such as "res2" from matching a base of "res".
        String base = new File(PRFileUtil.getResDirPath()).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void run() {
        // Every 200 ms this loop reports the state, then fills the free download slots. A failure
        // outranks completion. It ends when the screen interrupts it at exit.
        while (true) {
            try {
                // 当下载失败的时候
                if (failCount != 0) {
                    postProgress(pageNum, 3, "");
                } else if (waitingResIds == null || waitingResIds.size() == 0) {
                    // 当前页面资源下载完成 - 所有资源都从等待列表中清除了
                    postProgress(pageNum, 2, "");
                } else {
                    // hasLoad is clamped at 0; with totalCount 10 and 7 ids still waiting, the
                    // text reads [3/10].
                    int hasLoad = totalCount - waitingResIds.size(); // 已经加载了的资源数

                    // 加载中的状态
                    postProgress(pageNum, 1, "正在下载资源[" + (hasLoad < 0 ? 0 : hasLoad) + "/" + totalCount + "]...");
                }

                if (waitingDownloadQueue == null || waitingDownloadQueue.size() == 0) {
                    // 没有要下载的资源
                } else {
                    // 资源还需要下载
                    // 当正在下载的任务小于线程池的最大线程数的时候，就继续放入下载队列
                    int downloadThreadCount = maxTask - activeTaskCount.get();

                    if (downloadThreadCount <= 0) {
                        // do nothing
                    } else {
                        // Holding the list's own lock keeps the size check, get and remove
                        // together while addResources may clear the list.
                        synchronized (waitingDownloadQueue) {
                            for (int i = 0; i < downloadThreadCount; i++) {
                                if (waitingDownloadQueue == null || waitingDownloadQueue.size() == 0
                                        || waitingDownloadQueue.get(0) == null) {
                                    continue;
                                }

                                // Counted before the call is queued so the next pass already sees
                                // the slot as taken.
                                activeTaskCount.getAndIncrement();
                                // 开始下载
                                downloadResource(waitingDownloadQueue.remove(0));// 下载后删除
                            }
                        }
                    }
                }

                sleep(200L);
            } catch (InterruptedException ex) {
                // An interrupt that arrives during the sleep reports state 3 for the current page
                // before the thread returns.
                ex.printStackTrace();

                // 状态改为下载失败
                postProgress(pageNum, 3, "");
                return;
            }
        }
    }

    /**
     * 发送下载的状态
     *
     * @param pn   页面编码
     * @param loadState 下载状态
     * @param msg   提示消息
     */
    private void postProgress(int pn, int loadState, String msg) {
        // Posts only when the page, state or message differs from the last post; the message
        // carries the count, so each step such as [3/10] posts once.
        if (!(lastPageNum == pn && lastState == loadState && lastTip.equals(msg))) {
            lastState = loadState;
            lastPageNum = pn;
            lastTip = msg;
            Logger.debug("LoadThread", "pageNum:" + pn + "_state:" + loadState + "_tip:" + msg);
            EventBus.getDefault().post(new ResourseDownloadEvent(pn, loadState, msg));
        }
    }

    /**
     * Synchronized because download callbacks on OkHttp threads increment this concurrently, and
     * volatile alone does not make ++ atomic.
     */
    private synchronized void incrementFailCount() {
        failCount++;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //下载资源List中的下一个资源
    private void downloadResource(final ResourseDownloadData resourseDownloadData) {
        String resourcePath = resourseDownloadData.getDownloadUrl();
        Logger.info("LoadThread", "下载_" + resourcePath);
        File destFile = new File(PRFileUtil.getResDirPath() + resourcePath);
        // AppConfig.lastError is added as the query string of the resource address before the
        // address is signed.
        String destResourceUrl = UrlBuilder.getSzjcBaseUrl() + resourcePath + "?" + AppConfig.lastError;

        // Data goes to a "_tmp" file next to the target and is renamed only at the end, so
        // addResources never finds a partial download at the final path.
        final File tmpFile = new File(destFile.getAbsolutePath() + "_tmp");

        // 拿到签名
        Request request = new Request.Builder().cacheControl(CacheControl.FORCE_NETWORK)
                .url(PRFileUtil.encodeString(UrlBuilder.getUrlSignatureUrl(AppConfig.getPlatform(),
                        PrefsUtil.getActiveToken(context, AppConfig.platform), destResourceUrl, "0"))).build();
        // The request bypasses the HTTP cache and goes to the signature URL built from the
        // platform, the platform's stored token and the resource address; its response body is
        // saved as the resource file.
        PRSDKManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException ex) {
                // A network failure frees the slot, posts state 3 and counts the failure.
                activeTaskCount.getAndDecrement();// 正在下载的任务数-1

                // 通知下载失败
                postProgress(pageNum, 3, "");
                incrementFailCount();
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                FileOutputStream fileOutputStream = null;
                try {
                    // A non-success response writes nothing and counts as a failure. The resid
                    // stays in waitingResIds and is not queued again until addResources runs.
                    if (httpResponse.isSuccessful()) {
                        InputStream inputStream = httpResponse.body().byteStream();
                        fileOutputStream = new FileOutputStream(tmpFile);
                        byte buf[] = new byte[1024 * 10];
                        long fileSize = httpResponse.body().contentLength();
                        long totalRead = 0;
                        int preLoad = -1;
                        do {
                            int numRead = inputStream.read(buf);
                            if (numRead <= 0) {
                                break;
                            }
                            fileOutputStream.write(buf, 0, numRead);

                            totalRead += numRead;
                            int load = (int) (totalRead * 100 / fileSize);
                            preLoad = preLoad != load ? load : preLoad;

                        } while (true);

                        // 下载完成
                        fileOutputStream.close();
                        // The old file is deleted first so that the rename can take its place.
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        tmpFile.renameTo(destFile);
                        inputStream.close();

                        // 从资源等待队列中删除已经下载成功的资源ID
                        try {
                            // Removing the resid is what moves the run loop toward state 2. If the
                            // id is missing, nothing is removed.
                            waitingResIds.remove(resourseDownloadData.getAnnotInfo().getResid());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Logger.info("LoadThread", toString() + "--完成" + resourcePath);
                    } else {
                        incrementFailCount();
                        // 通知下载失败
                        postProgress(pageNum, 3, "");
                    }


                    if (httpResponse.body() != null) {
                        httpResponse.body().close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                    incrementFailCount();
                    // 通知下载失败
                    postProgress(pageNum, 3, "");
                } finally {
                    closeQuietly(fileOutputStream);
                    closeQuietly(httpResponse.body());
                }

                // Runs after a success, an HTTP error or an exception, and frees the slot for the
                // next pass of run.
                activeTaskCount.getAndDecrement();// 正在下载的任务数-1
            }
        });
    }
}
