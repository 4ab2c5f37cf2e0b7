/*
 * One selectable entry with id, name and code; the class has no logic.
 */
package com.pelbelor.xxxx.aphone.personal.entity;

import java.io.Serializable;

/**
 * 选班级时的一项：省、市、区县、学校、年级或班级
 */
public class ChooseClassEntity implements Serializable {
    public long id;
    public String name;
    public String code;
}
