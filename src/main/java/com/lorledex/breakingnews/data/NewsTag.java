/*
 * Plain tag record that can travel both as Serializable and as Parcelable; the parcel constructor
 * reads the seven strings in exactly the order that writeToParcel writes them.
 */
package com.lorledex.breakingnews.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A tag of a document: a context tag, or a negative tag that blocks its source (with the confirm texts). */
public class NewsTag implements Parcelable, Serializable {
    public String type;
    public String name;
    public String fromId;
    public String confirmOK;
    public String confirmCancel;
    public String confirmTitle;
    public String confirmDesc;

    public NewsTag() {
    }

    /**
     * Any added field must be written and read at the same position in both methods, or every
     * later string comes back shifted.
     */
    protected NewsTag(Parcel in) {
        type = in.readString();
        name = in.readString();
        fromId = in.readString();
        confirmOK = in.readString();
        confirmCancel = in.readString();
        confirmTitle = in.readString();
        confirmDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(fromId);
        dest.writeString(confirmOK);
        dest.writeString(confirmCancel);
        dest.writeString(confirmTitle);
        dest.writeString(confirmDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single tags, and arrays of
     * them, from a parcel.
     */
    public static final Creator<NewsTag> CREATOR = new Creator<NewsTag>() {
        @Override
        public NewsTag createFromParcel(Parcel in) {
            return new NewsTag(in);
        }

        @Override
        public NewsTag[] newArray(int size) {
            return new NewsTag[size];
        }
    };
}
