/*
 * Holds one photo's URI, timestamp, display date text, and checked and uploaded flags. It can be
 * passed between Android components as a Parcelable and sorts by date. writeToParcel and the
 * Parcel constructor must keep the same field order, with each boolean stored as one byte.
 */
package com.prideno.guoguo.ui.home.takephotoutils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 照片实体类
 */
public class PhotoItem implements Parcelable, Comparable<PhotoItem> {
    public String imageUri;
    public long date;
    public boolean checked;
    public String dateStr;

    public boolean uploaded;

    /**
     * Leaves checked false and dateStr null; uploaded is set to false explicitly.
     */
    public PhotoItem(String uri, long date) {
        this.imageUri = uri;
        this.date = date;
        this.uploaded = false;
    }


    public long getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getImageUri() {
        return imageUri;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public void setDate(final long date) {
        this.date = date;
    }

    public void setDateStr(final String dateStr) {
        this.dateStr = dateStr;
    }

    public void setImageUri(final String imageUri) {
        this.imageUri = imageUri;
    }

    public void setUploaded(final boolean uploaded) {
        this.uploaded = uploaded;
    }


    /**
     * Parcelable requires this static factory to rebuild items, and arrays of items, from a
     * Parcel.
     */
    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(final Parcel source) {
            return new PhotoItem(source);
        }

        @Override
        public PhotoItem[] newArray(final int size) {
            return new PhotoItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written to the parcel.
        return 0;
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(imageUri);
        dest.writeLong(date);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(dateStr);
        dest.writeByte((byte) (uploaded ? 1 : 0));
    }

    @Override
    public int compareTo(final PhotoItem o) {
        if (o == null) {
            return 1;
        }
        // Sorts newest first, e.g. 5000 vs 4500 gives -1. A null argument makes this item compare
        // greater.
        return Long.compare(o.getDate(), this.date);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any nonzero byte counts as
     * true.
     */
    public PhotoItem(final Parcel s) {
        this.imageUri = s.readString();
        this.date = s.readLong();
        this.checked = s.readByte() != 0;
        this.dateStr = s.readString();
        this.uploaded = s.readByte() != 0;
    }
}
