/*
 * One Parcelable creator for three saved-state types, chosen by kind. Kind 0 yields the shared
 * EmptyState.EMPTY, kind 1 a SavedViewState, and any other value a ParcelableState. Both
 * createFromParcel overloads make the same choice, with the one lacking a class loader passing
 * null, and newArray builds an array of the matching type.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.list.SavedViewState;
import app.widget.ParcelableState;

public final class StateCreator implements Parcelable.ClassLoaderCreator {

    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            default: {
                return new ParcelableState(parcel, classLoader);
            }
            case 1: {
                return new SavedViewState(parcel, classLoader);
            }
            case 0: 
        }
        // Kind 0 falls through to here and reads one Parcelable. A non-null super state is
        // rejected with IllegalStateException rather than dropped.
        if (parcel.readParcelable(classLoader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return EmptyState.EMPTY;
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            default: {
                return new ParcelableState[size];
            }
            case 1: {
                return new SavedViewState[size];
            }
            case 0: 
        }
        return new EmptyState[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            default: {
                return new ParcelableState(parcel, null);
            }
            case 1: {
                return new SavedViewState(parcel, null);
            }
            case 0: 
        }
        if (parcel.readParcelable(null) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return EmptyState.EMPTY;
    }
}
