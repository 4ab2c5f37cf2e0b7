/*
 * One photo-grading record: the server fields describe the picture and its grading, and
 * match_result holds the result list as JSON text that parse() turns into matchResultEntities. The
 * remaining fields are filled on the client to lay out the history list, including the second
 * constructor for header rows.
 */
package com.pelbelor.xxxx.aphone.english.entity.ai;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 拍照批改记录：一张图片的批改信息（请求 423 的列表项，请求 428 的结果）。
 * match_status：0 批改中，1 已批改，2 匹配出错。match_result 是批改结果的 JSON 文本，parse() 把它解析到
 * matchResultEntities。列表页另用 year/month/day、itemType、spanSize 等字段排版。
 */
public class AiInfoEntity implements MultiItemEntity, Serializable {

    public int id;
    public long add_time;
    public int match_status;
    public int correct_rate;
    public int question_num;
    public String ai_img_url;
    public String match_result;

    /**
     * Transient, so Java serialization leaves it out and Gson by default neither reads nor writes
     * it; parse() must run again after the object is rebuilt.
     */
    public transient List<MatchResultEntity> matchResultEntities;

    public int year;
    public int month;
    public int day;
    /** 1 年份头，2 内容，3 带日期时间轴的内容，4 仅月日 */
    public int itemType;
    public int spanSize;
    public int isSelect;
    public int isDayFirst;
    public boolean isLastDay;

    public AiInfoEntity() {
    }

    /**
     * Builds a layout-only row; month is not set here and stays 0.
     */
    public AiInfoEntity(int year, int day, int itemType, int spanSize) {
        this.year = year;
        this.day = day;
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * 解析批改结果；没有结果文本时为空列表
     */
    public void parse() {
        // Null or empty text gives an empty list rather than null, so callers can iterate without
        // a check.
        if (match_result == null || match_result.length() == 0) {
            matchResultEntities = new java.util.ArrayList<>();
            return;
        }
        // Text that is not a valid JSON array of results makes Gson throw JsonSyntaxException,
        // which reaches the caller.
        matchResultEntities = new Gson().fromJson(match_result, new TypeToken<List<MatchResultEntity>>() {
        }.getType());
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
