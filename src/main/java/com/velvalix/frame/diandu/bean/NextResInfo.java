package com.velvalix.frame.diandu.bean;

/**
 * One link of a resource chain, parsed by ResData from "group,page,resid,time,chain": the page and
 * id of the next resource, the pause before it in ms and the link's chain index.
 */
public class NextResInfo {
    private String group;
    private int page;
    private String nextResId;
    private int nextTime;
    private int chainIndex;

    public void setGroup(String group) {
        this.group = group;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getNextResId() {
        return nextResId;
    }

    public void setNextResId(String nextResId) {
        this.nextResId = nextResId;
    }

    public int getNextTime() {
        return nextTime;
    }

    public void setNextTime(int nextTime) {
        this.nextTime = nextTime;
    }

    public int getChainIndex() {
        return chainIndex;
    }

    public void setChainIndex(int chainIndex) {
        this.chainIndex = chainIndex;
    }
}
