/*
 * Holds one image's url, width and height, and is Serializable so it can be put in a Bundle.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String image_url;
    public int width;
    public int height;
}
