package com.mivorio.dev700274.app1034597;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An AudioItem is an empty placeholder audio item that carries no state.
 */
public final class AudioItem implements Parcelable {
    /**
     * Only CREATOR creates instances, so every instance is identical.
     */
    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Do nothing - this item carries no state to write
    }

    // Code for creating a parcelable, to save/restore state
    public final static Creator<AudioItem> CREATOR =
            new Creator<AudioItem>() {
                @Override
                public final AudioItem createFromParcel(Parcel in) {
                    // Nothing is read here, which matches writeToParcel writing nothing. If state
                    // is ever added, reads and writes must stay in the same order.
                    return new AudioItem();
                }
                @Override
                public final AudioItem[] newArray(int size) {
                    return new AudioItem[size];
                }
            };
}
