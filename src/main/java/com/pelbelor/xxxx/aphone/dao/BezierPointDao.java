/*
 * Loads the trace points of a lecture video from its downloaded trace file. queryByVideoId only
 * records the video id, and findAll reads and parses the whole file on every call, so nothing is
 * cached between calls.
 */
package com.pelbelor.xxxx.aphone.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;
import com.pelbelor.xxxx.aphone.util.VideoFilePaths;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 讲解视频的轨迹点：取自下载到本地的轨迹文件（轨迹点的 JSON 数组，按时间排列）
 */
public class BezierPointDao {

    private final int videoId;

    private BezierPointDao(int videoId) {
        this.videoId = videoId;
    }

    public static BezierPointDao queryByVideoId(Context context, int videoId) {
        return new BezierPointDao(videoId);
    }

    /**
     * Reads the file named by VideoFilePaths.getTracePath for this id as UTF-8, then Gson maps the
     * JSON array to a list. A missing or unreadable file throws from Files.readAllBytes, and
     * malformed JSON throws from Gson.
     */
    public List<TsdBezierPointEntity> findAll() throws Exception {
        File file = new File(VideoFilePaths.getTracePath(videoId));
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        List<TsdBezierPointEntity> points = new Gson().fromJson(json, new TypeToken<List<TsdBezierPointEntity>>() {
        }.getType());
        // Gson returns null for an empty file or the literal null, so callers get an empty list in
        // that case.
        return points == null ? new ArrayList<TsdBezierPointEntity>() : points;
    }
}
