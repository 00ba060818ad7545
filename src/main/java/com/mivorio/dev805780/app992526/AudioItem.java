/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance
 * without reading, so a parceled item carries no data.
 */
package com.mivorio.dev805780.app992526;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class AudioItem implements Parcelable {

    // Private, so instances come only from CREATOR.
    private AudioItem() {

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
