/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): the image a Screen
 * annotation is to show, with its placement.
 */
package com.zaltero.uiextensions.annots.screen;

public class PDFImageInfo {
    private String path;
    private int width;
    private int height;
    private float scale;
    private int pageIndex = -1;
    private int rotation;
    private int opacity = 100;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public float getScale() { return scale; }

    public void setScale(float scale) { this.scale = scale; }

    public int getPageIndex() { return pageIndex; }

    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

    public int getRotation() { return rotation; }

    public void setRotation(int rotation) { this.rotation = rotation; }

    public int getOpacity() { return opacity; }

    public void setOpacity(int opacity) { this.opacity = opacity; }
}
