package com.pelbelor.xxxx.aphone.entity;

import java.util.List;

/**
 * The devices bound to a reader account, as the reader's order sync returns them (under either name).
 */
public class DeviceIdEntity {

    public List<DevlistBean> devlist;
    public List<DevlistBean> devices;

    public static class DevlistBean {
        public String dev_id;
    }
}
