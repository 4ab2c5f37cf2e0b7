/*
 * Plays the audio resources of a PlayData one at a time on its own thread and picks the next
 * resource according to the play mode. A caller passes in data through startPlay or setPlayData,
 * and each of these adds the first resource to the queue. run takes queued resources and hands
 * them to playResource, which posts an AnnotEvent and starts AudioPlayer. AudioPlayer calls back
 * into onPlayFinished, onPosition and onStateChanged, which set the ended flag and the times that
 * run and the renderer read. When the queue is empty and ended is set, run queues the next
 * resource in CONTINUE or REPEAT mode and stops in any other mode.
 */
package com.velvalix.frame.diandu.loader;

import android.content.Context;

import com.zaltero.sdk.pdf.annots.Annot;
import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.bean.AnnotInfo;
import com.velvalix.frame.diandu.bean.NextResInfo;
import com.velvalix.frame.diandu.bean.PlayData;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.ResData;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.AnnotEvent;
import com.velvalix.frame.diandu.listener.AnnotChangeListener;
import com.velvalix.frame.diandu.utils.AudioPlayer;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.pepbook.PepBookManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 播放线程
 */
public class PlayThread extends Thread implements AudioPlayer.PlayerListener {

    private AudioPlayer player;
    /**
     * While this is false, run only sleeps in 100 ms steps. It is cleared by pausePlay, stopPlay,
     * a missing file and the end of a CONTINUE or other-mode sequence, and set again by resumePlay
     * and setPlayData.
     */
    private boolean running = true;// 控制播放线程暂停和继续
    private PlayData playData;
    /**
     * Synchronized because setPlayData and startPlay add from the caller's thread while run
     * removes from the head on the play thread.
     */
    private List<ResData> queue; // 要播放的资源
    /**
     * Set by onPlayFinished, also after errors and missing files, and cleared only once
     * playResource has started a file; run picks the next resource only while this is true and the
     * queue is empty.
     */
    private boolean ended = false; // 当前音频是否播放完成
    private boolean paused = false;// 是否暂停
    /**
     * Last position and length reported by onPosition, handed to the renderer when the player
     * reports state 1.
     */
    private int currentTime; // 当前时间
    private int totalTime;// 总时间
    private AnnotChangeListener renderer;
    /**
     * The resource last taken from the queue; onStateChanged reports its AnnotInfo.
     */
    private ResData currentRes;

    public PlayThread(Context context, PlayData playData) {
        this.playData = playData;
        player = new AudioPlayer(context, context.getCacheDir());
        player.setListener(this);
        queue = Collections.synchronizedList(new ArrayList<ResData>());
    }

    private void playResource(ResData resData, PlayMode playMode) {
        if (resData == null) {
            return;
        }

        // The audio path is the resource directory plus the annotation's relative path; nothing is
        // downloaded here, so the file must already be in place.
        File localfile = new File(PRFileUtil.getResDirPath() + resData.getAnnotInfo().getResOnPath());
        if (!localfile.exists()) {
            // A missing file stops the loop and marks the resource finished, so NORMAL mode also
            // clears the highlight, and NO_FILE lets listeners report the gap.
            running = false;
            onPlayFinished();
            Logger.debug("PlayThread", ((ResData) resData).getAnnotInfo().getOriWord());
            EventBus.getDefault().post(new AnnotEvent(resData, AnnotEvent.NO_FILE));
            return;
            //资源不存在 跳过 播放
        }

        // Posted before playback starts so the annotation is shown while its audio plays.
        EventBus.getDefault().post(new AnnotEvent(resData));

        EventTracker.track("dd100003", AppConfig.bookDir + "," + resData.getAnnotInfo().getResid());

        try {
            if (resData != null) {
                // FOLLOW mode may play only part of the file: for oriWord "abc||1.5,3.2" the range
                // is 1500 to 3200 ms, and without a usable range the whole file plays.
                if (playMode == PlayMode.FOLLOW) {
                    //跟读--尝试解析时间
                    //播放跟读内容
                    String[] strings = parseTimeRange(((ResData) resData).getAnnotInfo().getOriWord());
                    if (strings == null || strings.length < 2) {
                        player.play(localfile);
                    } else {
                        Logger.debug("PlayThread", "播放音频--->" + (int) (Double.parseDouble(strings[0]) * 1000) + "______" + (int) (Double.parseDouble(strings[1]) * 1000));
                        player.playRange(localfile, (int) (Double.parseDouble(strings[0])
                                * 1000), (int) (Double.parseDouble(strings[1]) * 1000));
                    }
                } else {
                    player.play(localfile);
                    Logger.debug("PlayThread", "2222播放音频--->" + ((ResData) resData).getAnnotInfo().getOriWord());
                }
                // Reset only after play or playRange returned without throwing; if either throws,
                // onPlayFinished sets ended again so run can move on.
                ended = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPlayFinished();
        }
    }

    /**
     * 解析播放的起止时间
     *
     * @param oriWord 时间字符串
     */
    private String[] parseTimeRange(String oriWord) {
        // Returns the comma-separated pieces after the first "||", or null when there is no second
        // part or oriWord is null; the pieces are not checked, so a non-numeric piece makes
        // Double.parseDouble throw in playResource, which then finishes that resource.
        String[] result = null;
        try {
            String s = oriWord.split("\\|\\|")[1];
            result = s.split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void onDownloadProgress(int progress) {

    }

    @Override
    public void onPlayFinished() {
        // 普通模式下播放结束后清除标注
        ended = true;
        // Only NORMAL mode clears the annotation here; CONTINUE and REPEAT keep it until run picks
        // the next resource or the sequence ends.
        if (playData.getMode() == PlayMode.NORMAL) {
            postClearEvent();
        }
    }

    /**
     * 发送清空数据事件
     */
    private void postClearEvent() {
        EventBus.getDefault().post(new AnnotEvent(null));// 传null -》清空数据
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 1 is forwarded, and only once a renderer is set and a resource has been taken
        // from the queue.
        if (state == 1 && renderer != null && currentRes != null) {
            AnnotInfo annotInfo = currentRes.getAnnotInfo();
            renderer.onAnnotChanged(annotInfo, currentTime, totalTime);
        }
    }

    @Override
    public void onPosition(int currentTimestamp, int totalTimestamp) {
        this.currentTime = currentTimestamp;
        this.totalTime = totalTimestamp;
        Logger.debug("PlayThread", "currentTime:" + currentTimestamp + "______________totalTime:" + totalTimestamp);
    }

    /**
     * Plays again after the thread has started: unlike startPlay it does not call start, and it
     * resumes the loop by setting running. A null value only replaces the data and queues nothing.
     */
    public void setPlayData(PlayData playData) {
        this.playData = playData;
        if (playData != null) {
            running = true;
            queue.add(playData.getFristResData());
        }
    }

    public void setRenderer(AnnotChangeListener renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onError(String errorMessage) {
        onPlayFinished();
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }

    /**
     * Thread.start may run only once per thread, so data for later playback must go through
     * setPlayData.
     */
    public void startPlay() {
        //设置播放数据
        if (playData != null) {
            queue.add(playData.getFristResData());
            start();
        }
    }

    /**
     * Holds run without touching the player, unlike pausePlay, which also pauses the audio and
     * clears running.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Stops the player's audio thread and clears the play data; the run loop keeps going in its
     * sleep branch, so setPlayData can start it again.
     */
    public void stopPlay() {
        // 结束本地音频播放
        running = false;

        player.stopAudioThread();
        playData.clear();
    }

    public void pausePlay() {
        running = false;
        player.pause();
    }

    public void resumePlay() {
        running = true;
        player.resume();
    }

    @Override
    public void run() {
        ResData resData = null;
        // The loop has no exit; an interrupt is printed and the loop continues.
        while (true) {
            if (!running || paused) {
                try {
                    sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            } else {
                try {
                    if (queue.size() != 0) {
                        // Queued resources are played first; the mode logic below runs only when
                        // the queue is empty and the last resource has ended.
                        resData = queue.remove(0);
                        currentRes = resData;
                        playResource(resData, playData.getMode());// 开始播放
                    } else {
                        if (ended) {
                            // 上一资源已经播放完成
                            // 三种播放模式
                            if (playData.getMode() == PlayMode.CONTINUE) {
                                // 连播
                                // 获取下一资源 ID，停顿此时间。然后播放
                                NextResInfo nextResInfo = playData.getNextResInfo(resData);
                                // A null NextResInfo ends the sequence: the highlight is cleared
                                // and the loop stops.
                                if (nextResInfo == null) {
                                    Logger.debug("PlayThread", "CONTINUE_nextResInfo == null");
                                    // 结束,清空所有资源
                                    postClearEvent();
                                    running = false;
                                } else {
                                    // Waits for the pause given for the next resource, then moves
                                    // the chain index forward so later lookups follow the chain.
                                    sleep(nextResInfo.getNextTime());

                                    ResData nextRes = playData.getNext(resData, true);
                                    if (nextRes != null) {
                                        Logger.debug("PlayThread", "CONTINUE_resData != null");
                                        queue.add(nextRes);
                                        playData.setChainIndex(nextResInfo.getChainIndex());
                                    } else {
                                        // 本次播放循环完成  清空数据
                                        Logger.debug("PlayThread", "CONTINUE_sleep");
                                        running = false;
                                        postClearEvent();
                                        // 此地break会导致线程退出
                                        sleep(200);
                                    }

                                }
                            } else if (playData.getMode() == PlayMode.REPEAT) {
                                // REPEAT never stops by itself: at the end of the chain, or with
                                // no next resource, it goes back to the first resource.
                                if (playData.isEnd(resData)) {
                                    // 到达当前链结尾的资源，指向第一个资源
                                    queue.add(playData.getFristResData());
                                } else {
                                    // 获取下一资源 ID，停顿此时间。然后播放
                                    NextResInfo nextResInfo = playData.getNextResInfo(resData);
                                    if (nextResInfo == null) {
                                        queue.add(playData.getFristResData());
                                    } else {
                                        sleep(nextResInfo.getNextTime());

                                        ResData nextRes = playData.getNext(resData, true);

                                        if (nextRes != null) {
                                            Logger.debug("PlayThread", "测评添加下一个");
                                            queue.add(nextRes);
                                            playData.setChainIndex(nextResInfo.getChainIndex());
                                        } else {
                                            queue.add(playData.getFristResData());
                                        }
                                    }
                                }
                            } else {
                                // 其他模式播放结束后停止播放并清除选中的标注
                                running = false;
                                // Clears the selected annotation in the book view once playback
                                // ends in any mode other than CONTINUE and REPEAT.
                                PepBookManager.getInstance().getAnnotHandler().setCurrentAnnot((Annot) null);
                            }
                        }
                        // Polls again after 100 ms while the current audio is still playing.
                        sleep(100L);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
