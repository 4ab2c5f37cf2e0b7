/*
 * Plain holder for a bound device's creation time, name and id. All three are kept as strings
 * exactly as set, and nothing here parses or checks them.
 */
package com.velvalix.frame.diandu.bean;

/**
 * One device bound to the user's account, as auth30000.json lists it.
 */
public class DeviceInfo {
    /**
     * Kept as text, not a parsed date.
     */
    private String create_time;
    private String dev_name;
    private String dev_id;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }
}
