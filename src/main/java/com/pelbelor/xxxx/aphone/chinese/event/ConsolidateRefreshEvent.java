package com.pelbelor.xxxx.aphone.chinese.event;

/**
 * 巩固练习需要刷新
 */
public class ConsolidateRefreshEvent {
}
