/*
 * Integer codes: download states 0 through 6, then result codes for the shelf, token, purchased
 * books, device removal, book list, login, catalogue, math and book item requests. Six catalogue,
 * math and book item names all share 917. A received 917 therefore cannot be told apart by name,
 * and a switch cannot use two of these constants as separate case labels.
 */
package com.velvalix.frame.diandu.config;

public class PRStateCode {

    /**
     * 文件下载 状态
     */
    public static final int STATE_NONE = 0x0;

    public static final int STATE_WAIT = 0x1;

    public static final int STATE_DOWNLOAD = 0x2;

    public static final int STATE_UNZIP = 0x3;

    public static final int STATE_SUCCESS = 0x4;

    public static final int STATE_ERROR = 0x5;

    public static final int STATE_ADD = 0X6;

    /**
     * 书架 code
     */
    public static final int INTERFACE_ERROR = 7;

    public static final int TOKEN_ERROR = 910;

    //已购列表
    public static final int BUYEDBOOK_ERROR = 911;

    public static final int BUYEDBOOK_EXCEPTION = 912;
    //移除设备
    public static final int REMOVEDEVICE_ERROR = 913;

    public static final int REMOVEDEVICE_EXCEPTION = 914;
    //书单列表
    public static final int BOOKLIST_EXCEPTION = 915;

    public static final int BOOKLIST_ERROR = 916;

    //请求成功
    public static final int REQUEST_SUCCESS = 110;

    //未登录
    public static final int NOLOGIN = 918;

    public static final int CATALOG_EXCEPTION = 917;

    public static final int CATALOG_ERROR = 917;

    public static final int MATH_EXCEPTION = 917;

    public static final int MATH_ERROR = 917;

    public static final int BOOKITEM_EXCEPTION = 917;

    public static final int BOOKITEM_ERROR = 917;

}
