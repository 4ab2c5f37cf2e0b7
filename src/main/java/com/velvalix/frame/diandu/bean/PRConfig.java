/*
 * Holds the setup values for the reading and operation parts: an app key, a xunfeiId, cache and
 * book directories, and a dialog flag. A PRConfig can only be made through Builder. Each Builder
 * setter stores one value and returns the same Builder, so calls can be chained before build().
 * Any value that is not set stays null, or false for the flag.
 */
package com.velvalix.frame.diandu.bean;

/**
 * 操作类，阅读类初始化参数
 */

public class PRConfig {
    public String appkey;
    public String xunfeiId;
    public String cache_dir;
    public String book_dir;
    public boolean isShowCustomDialog;

    /**
     * The constructor copies each builder field once, so later changes to the Builder do not reach
     * an already built PRConfig; the public fields here can still be reassigned directly.
     */
    private PRConfig(Builder builder) {
        isShowCustomDialog = builder.isShowCustomDialog;
        appkey = builder.appkey;
        cache_dir = builder.cache_dir;
        book_dir = builder.book_dir;
        xunfeiId = builder.xunfeiId;
    }

    public static class Builder {
        private String appkey;
        private String xunfeiId;
        private String cache_dir;
        private String book_dir;
        private boolean isShowCustomDialog;

        public Builder() {
        }

        /**
         * build can be called more than once; each call gives a new PRConfig with the builder's
         * current values.
         */
        public PRConfig build() {
            return new PRConfig(this);
        }

        /**
         * 设置appKey
         *
         * @param appKey String appKey
         * @return Builder
         */
        public Builder setAppKey(String appKey) {
            this.appkey = appKey;
            return this;
        }

        /**
         * 设置xunfeiId
         *
         * @param xunfeiId String 科大讯飞的id
         * @return Builder
         */
        public Builder setXunfeiId(String xunfeiId) {
            this.xunfeiId = xunfeiId;
            return this;
        }

        /**
         * 设置cache_dir
         *
         * @param cache_dir String 资源临时存放路径
         * @return Builder
         */
        public Builder setCache_dir(String cache_dir) {
            this.cache_dir = cache_dir;
            return this;
        }

        /**
         * 设置book_dir
         *
         * @param book_dir String 书本存放路径
         * @return Builder
         */
        public Builder setBook_dir(String book_dir) {
            this.book_dir = book_dir;
            return this;
        }

        /**
         * 设置是否显示自定义提示框
         *
         * @param isShowCustomDialog boolean 是否显示自定义提示框
         * @return Builder
         */
        public Builder setIsShowCustomBuyTip(boolean isShowCustomDialog) {
            this.isShowCustomDialog = isShowCustomDialog;
            return this;
        }
    }
}
