package com.pelbelor.xxxx.aphone.chinese.event;

/**
 * 课本选择已更改
 */
public class BookChangeEvent {
}
