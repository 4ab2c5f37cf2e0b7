/*
 * Holds one skin's settings: background image URLs and local paths, background and note colors,
 * the five similar colors that BitmapSkinHelper.applySkin maps brightness to, and a type saying
 * whether the background is a color or an image. It moves between Android components as a
 * Parcelable: writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.pelbelor.tsdvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 皮肤
 */
public class RspSkin implements Parcelable {

    /**
     * The type field is compared against these values: 0 for a color background, 1 for an image.
     */
    public static int SKIN_TYPE_COLOR = 0;//颜色
    public static int SKIN_TYPE_IMAGE = 1;//图片

    public String back1_img_url;
    public String back2_img_url;
    public String back_img_color;
    public String back_img_url;
    public String back3_img_url;
    public int id;
    public int is_default;
    public String name;
    public String notes1_color_rgb;
    public String notes2_color_rgb;
    public String notes3_color_rgb;
    /**
     * similar1 colors the darkest pixels (gray below 75) and similar5 the brightest (230 and
     * above); each must be a string Color.parseColor accepts.
     */
    public String similar1_color_rgb;
    public String similar2_color_rgb;
    public String similar3_color_rgb;
    public String similar4_color_rgb;
    public String similar5_color_rgb;
    public int type; // 0:颜色  1:图片
    public String back_img_local_path;
    public String back_img_local_path_landspace;


    /**
     * Strings start null and ints start 0, so type begins as SKIN_TYPE_COLOR.
     */
    public RspSkin() {}


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout; adding or moving a field needs the same change in
        // RspSkin(Parcel), or every later field is read into the wrong place.
        dest.writeString(this.back1_img_url);
        dest.writeString(this.back2_img_url);
        dest.writeString(this.back_img_color);
        dest.writeString(this.back_img_url);
        dest.writeString(this.back3_img_url);
        dest.writeInt(this.id);
        dest.writeInt(this.is_default);
        dest.writeString(this.name);
        dest.writeString(this.notes1_color_rgb);
        dest.writeString(this.notes2_color_rgb);
        dest.writeString(this.notes3_color_rgb);
        dest.writeString(this.similar1_color_rgb);
        dest.writeString(this.similar2_color_rgb);
        dest.writeString(this.similar3_color_rgb);
        dest.writeString(this.similar4_color_rgb);
        dest.writeString(this.similar5_color_rgb);
        dest.writeInt(this.type);
        dest.writeString(this.back_img_local_path);
        dest.writeString(this.back_img_local_path_landspace);
    }

    /**
     * Reads in exactly the write order; outside code obtains instances from a Parcel through
     * CREATOR.
     */
    protected RspSkin(Parcel in) {
        this.back1_img_url = in.readString();
        this.back2_img_url = in.readString();
        this.back_img_color = in.readString();
        this.back_img_url = in.readString();
        this.back3_img_url = in.readString();
        this.id = in.readInt();
        this.is_default = in.readInt();
        this.name = in.readString();
        this.notes1_color_rgb = in.readString();
        this.notes2_color_rgb = in.readString();
        this.notes3_color_rgb = in.readString();
        this.similar1_color_rgb = in.readString();
        this.similar2_color_rgb = in.readString();
        this.similar3_color_rgb = in.readString();
        this.similar4_color_rgb = in.readString();
        this.similar5_color_rgb = in.readString();
        this.type = in.readInt();
        this.back_img_local_path = in.readString();
        this.back_img_local_path_landspace = in.readString();
    }

    public static final Parcelable.Creator<RspSkin> CREATOR = new Parcelable.Creator<RspSkin>() {
        @Override
        public RspSkin createFromParcel(Parcel source) {
            // Android calls this when unparcelling, and it delegates to the Parcel constructor.
            return new RspSkin(source);
        }

        @Override
        public RspSkin[] newArray(int size) {
            // Returns a null-filled array of the requested size for unparcelling arrays of skins.
            return new RspSkin[size];
        }
    };
}
