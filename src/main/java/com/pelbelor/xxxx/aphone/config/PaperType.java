/*
 * The type of a test paper; only the unit paper is defined.
 */
package com.pelbelor.xxxx.aphone.config;

/**
 * 试卷类型
 */
public enum PaperType {
    Unit_Paper
}
