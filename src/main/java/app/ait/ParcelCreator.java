/*
 * Rebuilds parcelled objects of many unrelated types from one Parcelable.Creator, with the integer
 * kind choosing the type; AitEntry, for example, registers kind 0. createFromParcel and newArray
 * switch on the same kind, so each number must map to the same class in both methods. Any kind
 * outside 0 to 28, negative ones included, falls to the Q.i_2 default. The inline cases read
 * fields in exactly the order they were written, since a Parcel carries no field names.
 */
package app.ait;

import F0.d_2;
import F0.e_2;
import F0.f_2;
import F0.k_2;
import F0.l_2;
import F0.m_2;
import F0.n_2;
import F0.o_2;

import H0.i_2;
import H0.j_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import k1.G_2;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction and read by both methods on every call, so one instance always yields
     * one type.
     */
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                String url = parcel.readString();
                // getClass() throws NullPointerException when the parcel held a null string, so
                // this path never builds an AitEntry without a URL; the string is read before the
                // int because AitEntry.writeToParcel writes url and then controlCode.
                url.getClass();
                return new AitEntry(url, parcel.readInt());
            case 1:
                return new C0.a_2(parcel);
            case 2:
                return new D0.a_2(parcel);
            case 3:
                return new D0.b_2(parcel);
            case 4:
                return new E0.b_2(parcel);
            case 5:
                return new E0.c(parcel);
            case 6:
                return new F0.a_2(parcel);
            case 7:
                return new F0.b_2(parcel);
            case 8:
                return new F0.c(parcel);
            case 9:
                return new d_2(parcel);
            case 10:
                return new e_2(parcel);
            case 11:
                return new f_2(parcel);
            case 12:
                return new k_2(parcel);
            case 13:
                return new l_2(parcel);
            case 14:
                return new m_2(parcel);
            case 15:
                String first = parcel.readString();
                // Only the first string and the array are null-checked this way; the second string
                // is passed on as read, null included.
                first.getClass();
                String second = parcel.readString();
                String[] values = parcel.createStringArray();
                values.getClass();
                return new n_2(first, second, G_2.j(values));
            case 16:
                return new o_2(parcel);
            case 17:
                G.l_2 state = new G.l_2(parcel);
                // The int is read only after the G.l_2 constructor has taken its own part of the
                // parcel, so in the parcel it follows that part.
                state.i = parcel.readInt();
                return state;
            case 18:
                return new G0.a_2(parcel);
            case 19:
                ArrayList list = new ArrayList();
                // readList needs a class loader to recreate the elements; it uses the loader of
                // G0.b_2, the type that kind 20 builds.
                parcel.readList(list, G0.b_2.class.getClassLoader());
                return new G0.c(list);
            case 20:
                long readLong = parcel.readLong();
                long readLong2 = parcel.readLong();
                // The values come off the parcel as long, long, int but go into the constructor
                // int first; a parcel holding 5, 9, 2 gives new G0.b_2(2, 5, 9).
                int readInt = parcel.readInt();
                return new G0.b_2(readInt, readLong, readLong2);
            case 21:
                return new G0.d_2(parcel);
            case 22:
                return new H0.a_2(parcel);
            case 23:
                return new H0.e_2(parcel);
            case 24:
                // Reads nothing from the parcel, so no fields may be written for this kind.
                return new H0.f_2();
            case 25:
                return new i_2(parcel);
            case 26:
                // Java evaluates arguments left to right, so the first long read becomes the first
                // constructor argument.
                return new j_2(parcel.readLong(), parcel.readLong());
            case 27:
                return new I0.a_2(parcel);
            case 28:
                return new Q.j_2(parcel);
            default:
                return new Q.i_2(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new AitEntry[i];
            case 1:
                return new C0.a_2[i];
            case 2:
                return new D0.a_2[i];
            case 3:
                return new D0.b_2[i];
            case 4:
                return new E0.b_2[i];
            case 5:
                return new E0.c[i];
            case 6:
                return new F0.a_2[i];
            case 7:
                return new F0.b_2[i];
            case 8:
                return new F0.c[i];
            case 9:
                return new d_2[i];
            case 10:
                return new e_2[i];
            case 11:
                return new f_2[i];
            case 12:
                return new k_2[i];
            case 13:
                return new l_2[i];
            case 14:
                return new m_2[i];
            case 15:
                return new n_2[i];
            case 16:
                return new o_2[i];
            case 17:
                return new G.l_2[i];
            case 18:
                return new G0.a_2[i];
            case 19:
                return new G0.c[i];
            case 20:
                return new G0.b_2[i];
            case 21:
                return new G0.d_2[i];
            case 22:
                return new H0.a_2[i];
            case 23:
                return new H0.e_2[i];
            case 24:
                return new H0.f_2[i];
            case 25:
                return new i_2[i];
            case 26:
                return new j_2[i];
            case 27:
                return new I0.a_2[i];
            case 28:
                return new Q.j_2[i];
            default:
                return new Q.i_2[i];
        }
    }
}
