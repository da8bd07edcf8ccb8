/*
 * Holds one application URL and its control code as a parcelable Metadata.Entry, recreated by
 * ParcelCreator kind 0; its three Metadata.Entry methods do nothing or return null.
 */
package app.ait;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

import android.os.Parcel;
import android.os.Parcelable;

public final class AitEntry implements Metadata.Entry {
    public static final Parcelable.Creator<AitEntry> CREATOR = new ParcelCreator(0);
    public final int controlCode;
    public final String url;

    public AitEntry(String str, int i) {
        this.controlCode = i;
        this.url = str;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "Ait(controlCode=" + this.controlCode + ",url=" + this.url + ")";
    }

    // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
