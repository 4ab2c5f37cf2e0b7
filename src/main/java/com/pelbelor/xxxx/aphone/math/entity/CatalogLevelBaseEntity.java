/*
 * A node of a knowledge tree, filled from server data and shown by an expandable multi-type
 * adapter. Each subclass fixes its level through getLevel, which also serves as its item type. Its
 * children are the catalog_list, typed as the next level's class.
 */
package com.pelbelor.xxxx.aphone.math.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 知识树的一个节点；catalog_list 为下一级节点，module_id_list 非空时节点可以学习
 */
public abstract class CatalogLevelBaseEntity<T> extends AbstractExpandableItem<T> implements MultiItemEntity, Serializable {
    private long catalog_id;
    private String catalog_zh_text;
    private int if_expand;
    private int score;
    private int lock;
    private String video_url;
    private int course_type;
    public List<Long> module_id_list;
    private List<T> catalog_list;

    /**
     * The adapter expands a node by these children; the list stays null when the data gives none.
     */
    @Override
    public List<T> getSubItems() {
        return catalog_list;
    }

    /**
     * Each tree level is its own view type, so levels 0, 1 and 2 can use separate item layouts.
     */
    @Override
    public int getItemType() {
        return getLevel();
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public String getCatalog_zh_text() {
        return catalog_zh_text;
    }

    public int getIf_expand() {
        return if_expand;
    }

    public void setIf_expand(int if_expand) {
        this.if_expand = if_expand;
    }

    public int getScore() {
        return score;
    }

    public int getLock() {
        return lock;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }
}
