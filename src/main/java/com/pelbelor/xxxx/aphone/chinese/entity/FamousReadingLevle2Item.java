/*
 * Leaf row of the expandable reading list, with view type 2, that can also be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor form a pair: the
 * constructor reads back exactly the sequence the writer emits, and CREATOR is the entry point
 * Android uses to reach that constructor.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 文件描述： 名家导读 二级item
 */

public class FamousReadingLevle2Item implements Parcelable,MultiItemEntity {
    public String title;
    public String time;
    public int state;
    public boolean isVip;
    public int se_id;
    public int se_mid;
    public String se_name;
    public int se_num;
    public int se_type;
    public int se_unit_id;
    public int lock;
    public String big_ccid;
    public int big_duration;
    public String lang_du_ccid;
    public int lang_du_duration;
    public int playtime_seconds;
    public boolean isStudying;
    /**
     * Needed because declaring the Parcel constructor removes the implicit default constructor.
     */
    public FamousReadingLevle2Item() {
    }


    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeInt(this.state);
        // isVip is sent as one byte, 1 for true and 0 for false, and is read back with any
        // non-zero byte meaning true.
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.se_id);
        dest.writeInt(this.se_mid);
        dest.writeString(this.se_name);
        dest.writeInt(this.se_num);
        dest.writeInt(this.se_type);
        dest.writeInt(this.se_unit_id);
        dest.writeString(this.big_ccid);
        dest.writeInt(this.big_duration);
        dest.writeString(this.lang_du_ccid);
        dest.writeInt(this.lang_du_duration);
        dest.writeInt(this.playtime_seconds);
    }

    protected FamousReadingLevle2Item(Parcel in) {
        this.title = in.readString();
        this.time = in.readString();
        this.state = in.readInt();
        this.isVip = in.readByte() != 0;
        this.se_id = in.readInt();
        this.se_mid = in.readInt();
        this.se_name = in.readString();
        this.se_num = in.readInt();
        this.se_type = in.readInt();
        this.se_unit_id = in.readInt();
        this.big_ccid = in.readString();
        this.big_duration = in.readInt();
        this.lang_du_ccid = in.readString();
        this.lang_du_duration = in.readInt();
        this.playtime_seconds = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field when unparcelling; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<FamousReadingLevle2Item> CREATOR = new Creator<FamousReadingLevle2Item>() {
        @Override
        public FamousReadingLevle2Item createFromParcel(Parcel source) {
            return new FamousReadingLevle2Item(source);
        }

        @Override
        public FamousReadingLevle2Item[] newArray(int size) {
            return new FamousReadingLevle2Item[size];
        }
    };

}
