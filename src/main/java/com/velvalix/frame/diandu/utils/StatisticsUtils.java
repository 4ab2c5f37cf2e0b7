/*
 * Keeps daily usage durations in preferences and turns them into one upload JSON. Each record
 * method converts milliseconds to seconds and adds them to today's entry in a JSON array stored
 * under its own key: app running time, English practice or Chinese practice. buildStatisticsJson
 * reads those three arrays plus the per-book "read_time" array, which this class reads and clears
 * but never writes, and groups them into UserData entries by date. clearStatistics empties all
 * four keys, so durations recorded afterwards start from zero.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velvalix.frame.json.JsonUtil;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.bean.ReadTimeBean;
import com.velvalix.frame.diandu.bean.TimeStatisBean;
import com.velvalix.frame.diandu.bean.UserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Classname StatisticsUtils
 * @Description 统计时长工具类
 * 包括:
 * 目前版各模块时长：
 * 使用时间：sdk_running_time_str
 * 英文练习时长：en_exercise_duration_str
 * 中文练习时长：cn_exercise_duration_str
 * 各教材使用时长：read_time
 */
public class StatisticsUtils {
    /**
     * The fixed "yyyy-MM-dd" pattern, in the device's default time zone, is the day key.
     * saveDuration and buildStatisticsJson match days by string equality, so changing the pattern
     * would split old and new entries for the same day.
     */
    private static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(d);
        return date;
    }


    //读取指定键下保存的时长统计列表，失败时返回空列表
    private static List<TimeStatisBean> loadTimeStatis(Context mContext, String key) {
        // Any parse error is printed and swallowed. Entries parsed before the failure stay in the
        // returned list, so a corrupt array yields a partial list rather than an exception.
        List<TimeStatisBean> list = new ArrayList<>();
        try {
            String tatisInfo = PrefsUtil.getStringPref(mContext, key, "");
            if (!tatisInfo.isEmpty()) {
                JsonParser jsonParser = new JsonParser();
                Gson gson = new Gson();
                for (JsonElement e : jsonParser.parse(tatisInfo).getAsJsonArray()) {
                    list.add(gson.fromJson(e, TimeStatisBean.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 清空统计数据
     */
    public static void clearStatistics(Context mContext) {
        PrefsUtil.putStringPref(mContext, "sdk_running_time_str", "");//使用时间
        PrefsUtil.putStringPref(mContext, "en_exercise_duration_str", "");//英文练习时长
        PrefsUtil.putStringPref(mContext, "cn_exercise_duration_str", "");//中文练习时长
        PrefsUtil.putStringPref(mContext, "read_time", "");//各教材使用时长
    }

    /**
     * 记录SDK使用时长（毫秒）
     */
    public static void recordSdkRunningTime(Context mContext, long duration) {
        saveDuration(mContext, duration, "sdk_running_time_str");
    }

    // 将毫秒时长换算为秒，累加到当天的记录中
    private static void saveDuration(Context mContext, long duration, String name) {
        try {
            // Integer division drops the sub-second remainder on every call, e.g. 2500 ms adds 2 s
            // and 999 ms adds 0. A zero-second entry for today is still created in that case.
            duration = duration / 1000;
            String date = getCurrentDate();
            String tatisInfo = PrefsUtil.getStringPref(mContext, name, "");
            List<TimeStatisBean> list = new ArrayList<>();
            boolean found = false;
            if (!tatisInfo.isEmpty()) {
                JsonParser jsonParser = new JsonParser();
                Gson gson = new Gson();
                for (JsonElement e : jsonParser.parse(tatisInfo).getAsJsonArray()) {
                    TimeStatisBean item = gson.fromJson(e, TimeStatisBean.class);
                    // Every stored entry is kept in its original order. The one dated today, if
                    // any, gets the new seconds added, and the whole array is then written back.
                    if (item.getDate().equals(date)) {
                        item.setTime(item.getTime() + duration);
                        found = true;
                    }
                    list.add(item);
                }
            }

            //如果今日没有数据
            if (!found) {
                TimeStatisBean item = new TimeStatisBean();
                item.setTime(duration);
                item.setDate(date);
                list.add(item);
            }
            PrefsUtil.putStringPref(mContext, name, JsonUtil.getInstance().toJson(list));
        } catch (Exception e) {
            // On failure nothing is written, so this call's duration is lost while the earlier
            // data stays as stored.
            e.printStackTrace();
        }
    }

    /**
     * 获取教材列表阅读时长
     */
    public static List<ReadTimeBean> getReadTimes(Context mContext) {
        // Unlike loadTimeStatis there is no catch here, so malformed "read_time" JSON throws to
        // the caller; buildStatisticsJson catches it and returns an empty string.
        List<ReadTimeBean> list = new ArrayList<>();
        String info = PrefsUtil.getStringPref(mContext, "read_time", "");
        if (!info.isEmpty()) {
            JsonParser parser = new JsonParser();
            Gson gSon = new Gson();
            for (JsonElement e : parser.parse(info).getAsJsonArray()) {
                list.add(gSon.fromJson(e, ReadTimeBean.class));
            }
        }
        return list;
    }


    /**
     * 记录英文练习时长（毫秒）
     */
    public static void recordEnExerciseDuration(Context mContext, long duration) {
        saveDuration(mContext, duration, "en_exercise_duration_str");
    }

    /**
     * 生成统计数据JSON，没有数据或失败时返回空字符串
     */
    public static String buildStatisticsJson(Context mContext) {
        String json = "";
        try {
            UserData userData = new UserData();
            List<TimeStatisBean> sdk_running_time_list = loadTimeStatis(mContext, "sdk_running_time_str");
            List<TimeStatisBean> cn_exercise_duration_list = loadTimeStatis(mContext, "cn_exercise_duration_str");
            List<TimeStatisBean> en_exercise_duration_list = loadTimeStatis(mContext, "en_exercise_duration_str");
            List<ReadTimeBean> readTimeBeans = StatisticsUtils.getReadTimes(mContext);
            List<UserData.DataBean> dataBeans = new ArrayList<>();
            // Dates come only from the running-time list. Practice or reading entries for a day
            // with no running-time entry are left out, and with no running-time data the method
            // returns "".
            if (sdk_running_time_list != null && sdk_running_time_list.size() != 0) {
                for (int i = 0; i < sdk_running_time_list.size(); i++) {
                    String date = sdk_running_time_list.get(i).getDate();
                    long app_duration = sdk_running_time_list.get(i).getTime();

                    UserData.DataBean dataBean = new UserData.DataBean();
                    dataBean.setDate(date);
                    // Seconds are narrowed from long to int for the upload fields.
                    dataBean.setApp_duration((int) app_duration);
                    for (int j = 0; j < cn_exercise_duration_list.size(); j++) {
                        // If several entries share a date, the last match wins for practice time,
                        // while every matching book entry is added to that day's book list.
                        if (cn_exercise_duration_list.get(j).getDate().equals(date)) {
                            dataBean.setCn_exercise_duration((int) cn_exercise_duration_list.get(j).getTime());
                        }
                    }

                    for (int j = 0; j < en_exercise_duration_list.size(); j++) {
                        if (en_exercise_duration_list.get(j).getDate().equals(date)) {
                            dataBean.setEn_exercise_duration((int) en_exercise_duration_list.get(j).getTime());
                        }
                    }


                    List<UserData.DataBean.BookDurationBean> bookDurationBeans = new ArrayList<>();
                    for (int j = 0; j < readTimeBeans.size(); j++) {
                        if (readTimeBeans.get(j).getDate().equals(date)) {
                            UserData.DataBean.BookDurationBean bookDurationBean = new UserData.DataBean.BookDurationBean();
                            bookDurationBean.setBook_id(readTimeBeans.get(j).getBook_id());
                            bookDurationBean.setDuration((int) readTimeBeans.get(j).getDuration());
                            bookDurationBeans.add(bookDurationBean);
                        }
                    }
                    dataBean.setBook_duration(bookDurationBeans);

                    dataBeans.add(dataBean);
                }

                userData.setData(dataBeans);
                json = JsonUtil.getInstance().toJson(userData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("StatisticsUtils", "获取统计数据失败" + e.toString());
            // Any failure, including a parse error from getReadTimes, yields "" even if part of
            // the data was read.
            json = "";
        }
        return json;
    }

    /**
     * 记录中文练习时长（毫秒）
     */
    public static void recordCnExerciseDuration(Context mContext, long duration) {
        saveDuration(mContext, duration, "cn_exercise_duration_str");
    }

}
