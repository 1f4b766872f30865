/*
 * Parcelable with no state: writing adds nothing to the parcel, and reading always builds a fresh
 * empty instance.
 */
package com.mivorio.dev637672.app693999;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        
        public AudioItem createFromParcel(Parcel source) {
            // Nothing is read from source, which matches writeToParcel writing nothing.
            return new AudioItem();
        }
        
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
