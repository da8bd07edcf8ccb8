/*
 * Immutable time range within a slow motion file, with the divisor applied to it. It can be
 * written to a Parcel, and its equality and hash cover all three fields.
 */
package camera.metadata;

import app.ait.ParcelCreator;

import T.m_2;
import T.y_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

/** Describes the speed and start and end times of a segment within a slow motion media file. */
public final class SlowMotionSegment implements Parcelable {

  /** Start time of the segment in milliseconds. */
  public final long startTimeMs;

  /** End time of the segment in milliseconds. */
  public final long endTimeMs;

  /** The slow motion duration divisor. */
  public final int speedDivisor;

  /**
   * The constructor passes m_2.d the result of startTimeMs < endTimeMs, so a zero-length segment
   * such as 1000 to 1000 gives false. speedDivisor is stored without any check.
   */
  public SlowMotionSegment(int speedDivisor, long startTimeMs, long endTimeMs) {
    m_2.d(startTimeMs < endTimeMs);
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
    this.speedDivisor = speedDivisor;
  }

  public static final Parcelable.Creator<SlowMotionSegment> CREATOR = new ParcelCreator(20);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    SlowMotionSegment other = (SlowMotionSegment) obj;
    return startTimeMs == other.startTimeMs
        && endTimeMs == other.endTimeMs
        && speedDivisor == other.speedDivisor;
  }

  @Override
  public int hashCode() {
    // The two longs and the int are boxed into an array, so Arrays.hashCode combines them in the
    // same order equals compares them.
    return Arrays.hashCode(new Object[] {startTimeMs, endTimeMs, speedDivisor});
  }

  @Override
  public String toString() {
    int sdkInt = y_2.a;
    Locale locale = Locale.US;
    return "Segment: startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs
        + ", speedDivisor=" + speedDivisor;
  }

  // Parcelable implementation.

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes two longs and then an int, and any reader must consume them in that order.
    dest.writeLong(startTimeMs);
    dest.writeLong(endTimeMs);
    dest.writeInt(speedDivisor);
  }
}
