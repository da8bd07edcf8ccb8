/*
 * Holds one application URL and its control code as a parcelable E_2 value, recreated by
 * ParcelCreator kind 0; its three E_2 methods do nothing or return null.
 */
package app.ait;

import Q.B_2;
import Q.E_2;
import Q.o_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class AitEntry implements E_2 {
    public static final Parcelable.Creator<AitEntry> CREATOR = new ParcelCreator(0);
    public final int controlCode;
    public final String url;

    public AitEntry(String str, int i) {
        this.controlCode = i;
        this.url = str;
    }

    // Q.E_2
    public final void a(B_2 builder) {
    }

    // Q.E_2
    public final byte[] b() {
        return null;
    }

    // Q.E_2
    public final o_2 c() {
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
