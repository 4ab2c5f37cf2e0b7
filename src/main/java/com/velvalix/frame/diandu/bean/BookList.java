/*
 * Holds a parsed book-list response: an error code and message, one book's details, and a nested
 * list that goes grade → term → textbooks. TextbooksBean carries one textbook's metadata, practice
 * figures and locally changed download and subscription state. Its equality and hashing use only
 * book_id, so two instances describing the same book match in sets and maps whatever their other
 * fields hold. PRDownloadInfo also takes its key from book_id.
 */
package com.velvalix.frame.diandu.bean;

import java.io.Serializable;
import java.util.List;

public class BookList {

    /**
     * Nothing in this class reads errcode or errmsg, so checking them before using bookinfo or
     * booklist is left to the caller.
     */
    public int errcode;
    public String errmsg;
    /**
     * bookinfo reuses TextbooksBean for a single book, separate from the textbooks nested inside
     * booklist.
     */
    public TextbooksBean bookinfo;
    /**
     * There are three levels: each GradeBean holds its terms, and each TermBean holds the
     * textbooks of that term.
     */
    public List<GradeBean> booklist;

    public static class GradeBean {
        public String gradename;
        /**
         * Despite its name, grade holds the list of TermBean entries that belong under gradename.
         */
        public List<TermBean> grade;

    }

    public static class TermBean {
        public String term;
        public List<TextbooksBean> textbooks;
    }

    /**
     * Only TextbooksBean implements Serializable here; GradeBean, TermBean and BookList do not, so
     * only single books can go through Java serialization.
     */
    public static class TextbooksBean implements Serializable {
        public int titleOffset;//标题偏移量
        public int titlePages;//标题页数
        public String titlePrefix;//章节前缀

        public String term;//上下册
        public String subject_id;//科目id
        public String book_id;//书本id
        public String book_name;//书名
        public String book_url;//封面url
        public String catalog_url;//目录url
        public String icon_url;//图标url
        public int ex_pages;//多余页数(因目录开始第n页)
        public int total_words;//总字数
        public double size;//书本大小
        public boolean evaluation_support;
        public String powertime;//跟新时间
        public int time_consume_sum;//书本总共练习时间
        public float heard_time;//大字号总收听时长
        public int track_count;//总体完成率
        public int heard_num;//大字号单词总收听次数
        public String preview_url;//预览资源url
        public String modify_time;//最后更新时间
        public boolean is_practise;
        public String download_url;//下载链接
        public boolean isHeader;//系类标题
        public String grade;//年级
        public String type;
        public String version;//出版社名称
        public boolean hasTest;
        public boolean test_flag;
        /**
         * download_state and subState have setters and can change after parsing, while most
         * metadata fields expose only getters.
         */
        public int download_state;
        public int subState;

        public int getSubState() {
            return subState;
        }

        public void setSubState(int subState) {
            this.subState = subState;
        }

        @Override
        public boolean equals(Object o) {
            // The cast and the book_id call assume o is a TextbooksBean and that this book_id is
            // set; two books with the same id are equal even if every other field differs.
            TextbooksBean textbooksBean = (TextbooksBean) o;
            return this.book_id.equals(textbooksBean.book_id);
        }

        @Override
        public int hashCode() {
            // hashCode uses the same single field as equals, with 0 for a missing id, so it agrees
            // with equals in hash-based collections.
            return book_id == null ? 0 : book_id.hashCode();
        }

        public boolean isHasTest() {
            return hasTest;
        }

        public void setHasTest(boolean hasTest) {
            this.hasTest = hasTest;
        }

        public boolean getTest_flag() {
            return test_flag;
        }

        public void setTest_flag(boolean test_flag) {
            this.test_flag = test_flag;
        }

        public String getTerm() {
            return term;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBook_url() {
            return book_url;
        }

        public String getCatalog_url() {
            return catalog_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getEx_pages() {
            return ex_pages;
        }

        public double getSize() {
            return size;
        }

        public boolean isEvaluation_support() {
            return evaluation_support;
        }

        public String getPowertime() {
            return powertime;
        }

        public int getTime_consume_sum() {
            return time_consume_sum;
        }

        public float getHeard_time() {
            return heard_time;
        }

        public int getTrack_count() {
            return track_count;
        }

        public int getHeard_num() {
            return heard_num;
        }

        public String getPreview_url() {
            return preview_url;
        }

        public String getModify_time() {
            return modify_time;
        }

        public boolean isIs_practise() {
            return is_practise;
        }

        public String getGrade() {
            return grade;
        }

        public String getVersion() {
            return version;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setDownload_state(int download_state) {
            this.download_state = download_state;
        }

        public int getDownload_state() {
            return download_state;
        }

        public void setEx_pages(int ex_pages) {
            this.ex_pages = ex_pages;
        }

        public void setTime_consume_sum(int time_consume_sum) {
            this.time_consume_sum = time_consume_sum;
        }

        public void setHeard_time(float heard_time) {
            this.heard_time = heard_time;
        }

        public void setTrack_count(int track_count) {
            this.track_count = track_count;
        }

        public void setHeard_num(int heard_num) {
            this.heard_num = heard_num;
        }

        public void setIs_practise(boolean is_practise) {
            this.is_practise = is_practise;
        }

        public void setPowertime(String powertime) {
            this.powertime = powertime;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
