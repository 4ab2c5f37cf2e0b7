package com.pelbelor.xxxx.aphone.math.event;

/**
 * 数学学习记录需要刷新
 */
public class LearnLogRefreshEvent {
}
