/*
 * Tracks the resources a user taps on PDF pages and works out which resource should play next.
 * addResData parses each annotation's JSON content into a ResData and keeps the first one. On
 * later taps it compares the chain indices of both resources to choose a direction and set
 * chainIndex. getNext then uses chainIndex to pick a link from a resource and searches that page's
 * annotations for the linked id; for auto play it may ask the reader to turn the page through the
 * handler. When the user is not logged in and the page is past AppConfig.maxRetryCount, it posts
 * ShowBuyDialog instead.
 */
package com.velvalix.frame.diandu.bean;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.google.gson.Gson;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.ShowBuyDialog;
import com.velvalix.frame.pepbook.PepBookManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PlayData implements Serializable {
    private final String TAG = "PlayData";
    /**
     * The map is keyed by resource id, so tapping the same resource twice replaces the entry and
     * the size stays the same.
     */
    private Map<String, ResData> annots;
    private ResData fristResData;
    private ResData endResData;
    private PlayMode mode;
    private int index = 0;
    private int pageIndex = 0;
    /**
     * chainIndex starts at -1, so ResData.getNextResInfo looks for chain index 0 and otherwise
     * falls back to the first link.
     */
    private int chainIndex = -1;

    public PlayData(PlayMode mode) {
        annots = new HashMap<>();
        this.mode = mode;
    }

    public void addResData(Annot annot) {
        try {
            String json = annot.getContent().toString();
            AnnotInfo info = new Gson().fromJson(json, AnnotInfo.class);
            // Any exception here, such as bad JSON, missing content or a non-numeric page, is
            // caught below and printed, and the state is left as far as it got.
            ResData resData = new ResData(info.getResid(), annot, info);
            annots.put(resData.getId(), resData);
            // Because of the id key, tapping the first resource again keeps the size at 1 and
            // replaces fristResData with the new instance.
            if (annots.size() == 1) {
                //初始化第一个resData
                fristResData = resData;
            } else {
                endResData = resData;
                if (fristResData.getId().equals(endResData.getId())) {
                    //第一资源 和 紧接着点击资源是同一个资源
                    return;
                }
                int fristPageIndex = Integer.parseInt(fristResData.getAnnotInfo().getPage());
                int endPageIndex = Integer.parseInt(info.getPage());
                List<Integer> fristResDatas = new ArrayList<>();
                List<Integer> endResDatas = new ArrayList<>();
                if (fristResData.getNextResInfos() != null && fristResData.getNextResInfos().size() != 0) {
                    for (int i = 0; i < fristResData.getNextResInfos().size(); i++) {
                        // Stored chain indices are shifted down by one, so a stored 1 becomes 0,
                        // and zeros are skipped in the search below.
                        fristResDatas.add(fristResData.getNextResInfos().get(i).getChainIndex() - 1);
                    }
                }
                if (endResData.getNextResInfos() != null && endResData.getNextResInfos().size() != 0) {
                    for (int i = 0; i < endResData.getNextResInfos().size(); i++) {
                        endResDatas.add(endResData.getNextResInfos().get(i).getChainIndex() - 1);
                    }
                }

                // If either resource has no links, the method returns with endResData set to the
                // new resource and chainIndex unchanged.
                if (endResDatas.size() == 0 || fristResDatas.size() == 0) {
                    return;
                }
                // min and both flags start from the first entry of each list; the loop replaces
                // them only when it finds a strictly smaller distance between non-zero values.
                int min = Math.abs(fristResDatas.get(0) - endResDatas.get(0));
                int currentMin = 0;
                /**通过比较chainindex值判断下一个资源为谁。chainindex值的大小判断索引为谁，chainindex越小，则索引下一个值
                 * 此处认为，两次连续点击资源必为相邻资源（上一个和下一个）
                 * */
                int flagFirst = fristResDatas.get(0);
                int flagEnd = endResDatas.get(0);
                // Example: shifted lists [1,3] and [2,5] give distances 1, 4, 1 and 2; none is
                // below the starting 1, so flagFirst is 1 and flagEnd is 2.
                for (int i = 0; i < fristResDatas.size(); i++) {
                    for (int j = 0; j < endResDatas.size(); j++) {
                        if (fristResDatas.get(i) == 0 || endResDatas.get(j) == 0) {
                            continue;
                        }
                        //最小绝对值
                        currentMin = Math.abs(fristResDatas.get(i) - endResDatas.get(j));
                        if (min > currentMin) {
                            min = currentMin;
                            flagFirst = fristResDatas.get(i);
                            flagEnd = endResDatas.get(j);
                        }
                    }
                }

                // Continuing the example, 2 > 1 means the new tap follows the first and chainIndex
                // becomes 1. Otherwise the two are swapped so that fristResData is the earlier
                // one, and chainIndex takes the value belonging to whichever resource ends up
                // first.
                if (flagEnd > flagFirst) {
                    //next
                    endResData = resData;
                    setChainIndex(flagFirst);
                } else {
                    //back
                    endResData = fristResData;
                    fristResData = resData;
                    setChainIndex(flagEnd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSize() {
        return annots.size();
    }

    public void setMode(PlayMode mode) {
        this.mode = mode;
    }

    public PlayMode getMode() {
        return mode;
    }

    public ResData getFristResData() {
        return fristResData;
    }

    public ResData getEndResData() {
        return endResData;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only the map is emptied; fristResData, endResData and chainIndex keep their values, so the
     * next addResData resets fristResData while chainIndex stays as it was.
     */
    public void clear() {
        annots.clear();
    }

    /**
     * 根据资源的下一资源信息初始化chainIndex
     */
    public void initChianIndex(ResData resdata) {
        // getNextResInfo reads the current chainIndex, so the link chosen depends on the value
        // already there. Storing that link's own chain index, without the minus-one shift used in
        // addResData, makes the next lookup match the link after it.
        if (resdata != null && getNextResInfo(resdata) != null) {
            chainIndex = getNextResInfo(resdata).getChainIndex();
            Logger.debug(TAG, "当前播放资源角标：" + chainIndex);
        }
    }

    public void setChainIndex(int chainIndex) {
        Logger.debug(TAG, "当前播放资源角标：" + chainIndex);
        this.chainIndex = chainIndex;
    }

    /**
     * With no end resource, every resource counts as the end; otherwise the ids are compared
     * ignoring case.
     */
    public boolean isEnd(ResData resData) {
        if (endResData == null) {
            return true;
        }
        return resData.getId().equalsIgnoreCase(endResData.getId());
    }

    /**
     * Returns null when there is no valid link, when the buy dialog is posted, when no reader or
     * page is available, or when no annotation on that page has the linked id.
     */
    public ResData getNext(final ResData resData, final boolean isAutoPlay) {
        ResData next = null;
        final NextResInfo nextResInfo = getNextResInfo(resData);
        if (nextResInfo != null) {
            // The page limit applies only while AppConfig.isLoggedIn is false, and it compares the
            // link's page against maxRetryCount as it stands.
            if (!AppConfig.isLoggedIn && nextResInfo.getPage() > AppConfig.maxRetryCount) {
                //超出可播放页，弹出购买提示
                EventBus.getDefault().post(new ShowBuyDialog());
            } else {
                if (PepBookManager.getInstance().getReader() != null) {
                    PDFPage page = PepBookManager.getInstance().getReader().getPdfPage(nextResInfo.getPage());
                    if (page != null) {
                        try {
                            for (int i = 0, size = page.getAnnotCount(); i < size; i++) {
                                Annot annot = page.getAnnot(i);
                                String json = annot.getContent().toString();
                                AnnotInfo info = new Gson().fromJson(json, AnnotInfo.class);
                                if (info.getResid().equalsIgnoreCase(nextResInfo.getNextResId())) {
                                    next = new ResData(info.getResid(), annot, info);
                                    break;
                                }
                            }
                            // The page turn happens only for auto play, only when a match was
                            // found, and only when the reader is on another page; it is posted to
                            // the PepBookManager handler rather than run here.
                            if (PepBookManager.getInstance().getReader().getCurrentPageIndex() != nextResInfo.getPage() && isAutoPlay && next != null) {
                                PepBookManager.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PepBookManager.getInstance().getReader().gotoPage(nextResInfo.getPage());
                                    }
                                });
                            }
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return next;
    }

    public NextResInfo getNextResInfo(ResData resData) {
        NextResInfo info = resData.getNextResInfo(chainIndex);
        // A link with page 0 and next id "0" is treated as no link, so getNext returns null for
        // it.
        if (info != null && info.getPage() == 0 && info.getNextResId().equalsIgnoreCase("0")) {
            info = null;
        }
        return info;
    }
}
