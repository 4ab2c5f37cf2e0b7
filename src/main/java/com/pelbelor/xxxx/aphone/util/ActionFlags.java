/*
 * Pending action flags are kept as bits of one int, and flag n maps to bit 1 << n.
 */
package com.pelbelor.xxxx.aphone.util;

/**
 * 待处理的动作标记（如 2：需要刷新用户信息）
 */
public class ActionFlags {
    private static int flags;

    public static synchronized boolean hasFlag(int flag) {
        // Java shifts an int only by the low five bits of n, so flag 33 reads the same bit as flag
        // 1.
        return (flags & (1 << flag)) != 0;
    }

    public static synchronized void clearFlag(int flag) {
        flags &= ~(1 << flag);
    }
}
