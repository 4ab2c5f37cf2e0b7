/*
 * Wraps one tapped annotation: its resource id, the annotation itself, its parsed info and the
 * links to following resources. The constructor parses AnnotInfo.getNextResInfo once into
 * NextResInfo entries. getNextResInfo then picks the entry whose chain index is one more than the
 * index it is given, and falls back to the first entry when none matches.
 */
package com.velvalix.frame.diandu.bean;

import com.zaltero.sdk.pdf.annots.Annot;
import com.velvalix.frame.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ResData {
    private final String TAG = "ResData";
    //资源id
    private String id;
    //注释对象
    private Annot annot;
    //注释对象详情
    private AnnotInfo annotInfo;
    //下一资源信息
    private List<NextResInfo> nextResInfos;
    //当前播放角标 标记
    private int chainIndex;

    public ResData(String id, Annot annot, AnnotInfo annotInfo) {
        this.id = id;
        this.annot = annot;
        this.annotInfo = annotInfo;
        // The list is created before parsing, so it is empty rather than null after construction
        // when info or its link string is missing.
        nextResInfos = new ArrayList<>();
        initNextInfo(annotInfo);
    }

    private void initNextInfo(AnnotInfo info) {
        try {
            if (info != null) {
                if (info.getNextResInfo() != null) {
                    // Entries are separated by ';', and each needs at least five comma-separated
                    // fields: group, page, next id, next time and chain index. Shorter entries are
                    // skipped and extra fields are ignored; for example, "g1,3,r9,0,2" gives page
                    // 3, id r9, time 0 and chain index 2.
                    String[] next = info.getNextResInfo().split(";");
                    if (next != null) {
                        for (int i = 0; i < next.length; i++) {
                            String item = next[i];
                            String[] simple = item.split(",");
                            if (simple != null && simple.length >= 5) {
                                NextResInfo nextResInfo = new NextResInfo();
                                nextResInfo.setGroup(simple[0]);
                                try {
                                    // A bad page number only leaves the page unset; the entry is
                                    // still added.
                                    nextResInfo.setPage(Integer.valueOf(simple[1]));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                nextResInfo.setNextResId(simple[2]);
                                // A bad time or chain index throws to the outer catch, which stops
                                // parsing; entries already added are kept and later ones are lost.
                                nextResInfo.setNextTime(Integer.valueOf(simple[3]));
                                nextResInfo.setChainIndex(Integer.valueOf(simple[4]));
                                nextResInfos.add(nextResInfo);
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public Annot getAnnot() {
        return annot;
    }

    public void setAnnot(Annot annot) {
        this.annot = annot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AnnotInfo getAnnotInfo() {
        return annotInfo;
    }

    public void setAnnotInfo(AnnotInfo annotInfo) {
        this.annotInfo = annotInfo;
    }

    public List<NextResInfo> getNextResInfos() {
        return nextResInfos;
    }

    /**
     * With one link, that link is returned whatever the index; with none, the result is null.
     * Example: for links with chain indices 1 and 2, index 1 returns the link with chain index 2,
     * and index 5 matches neither and returns the first.
     */
    public NextResInfo getNextResInfo(int index) {
        NextResInfo nextResInfo = null;
        if (nextResInfos.size() > 0) {
            nextResInfo = nextResInfos.get(0);
            if (nextResInfos.size() > 1) {
                for (int i = 0; i < nextResInfos.size(); i++) {
                    NextResInfo next = nextResInfos.get(i);
                    if (next.getChainIndex() == index + 1) {
                        Logger.debug(TAG, "获取下个资源index:" + index);
                        nextResInfo = next;
                        break;
                    }
                }
            }
        }
        return nextResInfo;
    }

    public void setNextResInfos(List<NextResInfo> nextResInfos) {
        this.nextResInfos = nextResInfos;
    }
}
