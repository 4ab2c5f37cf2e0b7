/*
 * Builds thumbnail entries for a book's pages and opens a book in PRViewActivity. getBookCatalog
 * splits the pages into a front section and a main section and takes the thumbnail directory from
 * AppConfig.bookDir and the book directory from AppConfig.userName. Both openBook overloads check
 * the book, choose the start page from the purchase flag and pass the book name, grade and term as
 * one title string.
 */
package com.velvalix.frame.diandu;

import android.content.Context;

import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.activity.PRViewActivity;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.ThumbnailBean;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.diandu.view.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示图书内容的逻辑管理类
 */

public class PRViewManager {
    //intent 传递的参数key
    private static String bookIdKey = "data_bookId";
    private static String isBuyKey = "data_isBuy";

    /**
     * 获取书本缩略图目录
     * <p>前frontCount页以"/1"开头，标题为titlePrefix加序号；其余页以"/2"开头，标题为页码</p>
     * <p>本地缩略图不存在时本地路径为空</p>
     *
     * @param totalCount     总页数
     * @param frontCount     前部分页数
     * @param titlePrefix    前部分标题前缀
     * @param frontStartPage 前部分起始页码
     */
    public static List<ThumbnailBean> getBookCatalog(int totalCount, int frontCount, String titlePrefix, int frontStartPage) {
        List<ThumbnailBean> list = new ArrayList<>();
        // A total of zero returns an empty list, whatever frontCount is.
        if (totalCount != 0) {
            for (int i = 0; i < frontCount; i++) {
                // Front pages are numbered from frontStartPage and titled titlePrefix plus a count
                // from 1; with frontStartPage 5 and titlePrefix "P" the first two entries get page
                // numbers 5 and 6 and titles P1 and P2.
                int pageNo = i + frontStartPage;
                String localPath = AppConfig.userName
                        + PRFileUtil.getRelativeThumbnailPath(AppConfig.bookDir) + "/1"
                        + String.format("", Integer.valueOf(pageNo)) + ".JPG";
                // The local path is the book directory plus the relative path built below, and it
                // is kept only if that thumbnail file exists; otherwise it is left blank.
                if (!new File(localPath).exists()) {
                    localPath = "";
                }
                String relativePath = PRFileUtil.getRelativeThumbnailPath(AppConfig.bookDir) + "/1"
                        + String.format("", Integer.valueOf(pageNo)) + ".JPG";
                list.add(new ThumbnailBean(relativePath, localPath, titlePrefix + (i + 1)));
            }
            // The other totalCount minus frontCount pages are numbered from AppConfig.pageMode and
            // titled with that number; for totalCount 10 and frontCount 2 this adds eight entries,
            // and when frontCount is at least totalCount this loop adds none.
            for (int i = 0; i < totalCount - frontCount; i++) {
                int pageNo = i + AppConfig.pageMode;
                String localPath = AppConfig.userName
                        + PRFileUtil.getRelativeThumbnailPath(AppConfig.bookDir) + "/2"
                        + String.format("", Integer.valueOf(pageNo)) + ".JPG";
                if (!new File(localPath).exists()) {
                    localPath = "";
                }
                String relativePath = PRFileUtil.getRelativeThumbnailPath(AppConfig.bookDir) + "/2"
                        + String.format("", Integer.valueOf(pageNo)) + ".JPG";
                list.add(new ThumbnailBean(relativePath, localPath, "" + pageNo));
            }
        }
        return list;
    }

    /**
     * 打开书本
     *
     * @param context
     * @param book
     * @param isBuy
     */
    public static void openBook(Context context, BookList.TextbooksBean book, boolean isBuy) {
        // A null book or one without book_id only shows a toast and opens nothing.
        if (book == null || StringUtils.isEmpty(book.book_id)) {
            //展示错误提示
            ToastUtils.makeToast(context, "", 0).show();
            return;
        }

        boolean isTry = !isBuy;
        // A purchased book starts at page 0; otherwise the start page is the last-read page stored
        // in preferences for this book_id.
        int pageNo = isBuy ? 0 : PrefsUtil.getBookLastRead(context,book.book_id);
        PRViewActivity.launch(context,book,isTry,pageNo,book.getBook_name()+book.getGrade()+book.getTerm());
    }

    /**
     * 打开书本
     *
     * @param context
     * @param book
     * @param isBuy
     * @param pageNo
     */
    public static void openBook(Context context, BookList.TextbooksBean book, boolean isBuy, int pageNo) {
        if (book == null || StringUtils.isEmpty(book.book_id)) {
            //展示错误提示
            ToastUtils.makeToast(context, "", 0).show();
            return;
        }

        boolean isTry = !isBuy;
        // The given pageNo is used only when isBuy is false; a purchased book opens at page 0.
        int num = isBuy ? 0 : pageNo;
        PRViewActivity.launch(context,book,isTry,num,book.getBook_name()+book.getGrade()+book.getTerm());
    }




    /**
     * 需要展示目录页面
     *
     * @param toShow 是否需要展示目录
     */
    public void needShowCatalogView(boolean toShow) {

    }

    /**
     * 需要单句复读
     *
     * @param toRead 是否需要单句复读
     */
    public void needRereadOfSingleSentence(boolean toRead) {

    }

    /**
     * 需要展示译文
     *
     * @param toShow 是否需要展示译文
     */
    public void needShowTranslateOnReading(boolean toShow) {

    }

    /**
     * 设置点读热区
     *
     * @param show true 显示 false 隐藏
     */
    public void needShowHotspots(boolean show) {

    }

    /**
     * 改变播放类型
     *
     * @param playCode
     */
    public void changePlayingType(int playCode) {

    }

    /**
     * 改变播放速度
     *
     * @param rate
     */
    public void setPlayingRate(float rate) {

    }

}
