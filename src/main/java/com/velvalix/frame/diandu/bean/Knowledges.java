package com.velvalix.frame.diandu.bean;

import java.io.Serializable;

/**
 * One knowledge video: resource is the video path, thumbnail its picture. Serializable because the
 * list is passed to MathVideoListActivity in an Intent.
 */
public class Knowledges implements Serializable {
    private String name;
    private String resource;
    private String thumbnail;

    public String getName() {
        return name;
    }

    public String getResource() {
        return resource;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
