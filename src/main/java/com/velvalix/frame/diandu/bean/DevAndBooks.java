package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * auth30000.json 的返回: the devices bound to the account and the books bought.
 */
public class DevAndBooks {
    private List<DeviceInfo> devlist;
    private List<BuyBook> books;

    public List<DeviceInfo> getDevlist() {
        return devlist;
    }

    public List<BuyBook> getBooks() {
        return books;
    }
}
