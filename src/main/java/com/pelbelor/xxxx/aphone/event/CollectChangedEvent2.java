package com.pelbelor.xxxx.aphone.event;

/**
 * 词典收藏有变化（收藏或取消收藏一个词）
 */
public class CollectChangedEvent2 {
}
