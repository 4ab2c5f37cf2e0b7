/*
 * Models one node of a book's table of contents, which may have child nodes. A node is located
 * either by page number or by page name plus an index. The position getters choose between the
 * two: without a page name, the position is the page number shifted by AppConfig.pageMode, and
 * otherwise the stored index is used as it is. For that reason the name and index setters must be
 * kept in agreement.
 */
package com.velvalix.frame.diandu.bean;

import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.config.AppConfig;

import java.util.List;

public class Catalog {
    private String nodeID;//章节ID
    private String pid;
    private String nodeName;
    private int type;
    private boolean isBefore;//目录前出现
    private boolean hasChild;
    private String endPageName;//结束页码名
    private int beginPage;//章节开始页
    private int endPage;//章节结束页
    private String beginPageName;//章节开始页名
    private int beginIndex;//章节页开始index
    private int endIndex;//章节页结束index
    /**
     * children stays null until setChildren is called, and hasChild is a separate flag that is not
     * derived from this list.
     */
    private List<Catalog> children;//子节点

    /**
     * Returns the page name for display, falling back to the begin page number as text; for
     * example, beginPage 12 with an empty name gives "12".
     */
    public String getBeginName() {
        if (StringUtils.isEmpty(beginPageName)) {
            return beginPage + "";
        }
        return beginPageName;
    }

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    /**
     * For example, beginPage 5 with AppConfig.pageMode equal to 1 gives position 4; when
     * beginPageName is set, beginIndex is returned and beginPage is ignored.
     */
    public int getBeginPosition() {
        // 没有页码名时按页码换算位置
        if (StringUtils.isEmpty(beginPageName)) {
            return beginPage - AppConfig.pageMode;
        }
        return beginIndex;
    }

    public List<Catalog> getChildren() {
        return children;
    }

    /**
     * Mirrors getBeginPosition for the end of the node; begin and end are decided separately, so
     * one can come from a page number and the other from an index.
     */
    public int getEndPosition() {
        if (StringUtils.isEmpty(endPageName)) {
            return endPage - AppConfig.pageMode;
        }
        return endIndex;
    }

    public String getNodeID() {
        return nodeID;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setBeginPage(int beginPage) {
        this.beginPage = beginPage;
    }

    public void setBeginPageName(String beginPageName) {
        this.beginPageName = beginPageName;
    }

    public void setChildren(List<Catalog> children) {
        this.children = children;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public void setEndPageName(String endPageName) {
        this.endPageName = endPageName;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
