/*
 * Wraps a list of slow motion segments. At construction it checks that each segment starts no
 * earlier than the end of the one listed before it, and it parcels the list as a whole.
 */
package camera.metadata;

import app.ait.ParcelCreator;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

import T.m_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Slow motion metadata: a list of segments that must not overlap. */
public final class SlowMotionMetadata implements Metadata.Entry {
  /** The slow motion segments. */
  public final ArrayList<SlowMotionSegment> segments;

  public SlowMotionMetadata(ArrayList<SlowMotionSegment> segments) {
    this.segments = segments;
    // Set when a segment starts before the previous one ends.
    boolean isValid = false;
    if (!segments.isEmpty()) {
      // Each segment is compared only with the segment just before it, so the list must be in time
      // order. [0,1000] then [1000,2000] passes, since touching ends are allowed, while [0,1000]
      // then [500,2000] sets the flag and stops the loop.
      long previousEndTime = (segments.get(0)).endTimeMs;
      for (int i = 1; i < segments.size(); i++) {
        if (segments.get(i).startTimeMs < previousEndTime) {
          isValid = true;
          break;
        }
        previousEndTime = segments.get(i).endTimeMs;
      }
    }
    // Empty and single-element lists never set the flag, because the loop body does not run.
    m_2.d(!isValid);
  }

  public static final Parcelable.Creator<SlowMotionMetadata> CREATOR = new ParcelCreator(19);

  @Override
  public Format getWrappedMetadataFormat() {
    return null;
  }

  @Override
  public byte[] getWrappedMetadataBytes() {
    return null;
  }

  @Override
  public void populateMediaMetadata(MediaMetadata.Builder builder) {}

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    SlowMotionMetadata other = (SlowMotionMetadata) obj;
    // Uses ArrayList equality, so the same segments in a different order are not equal.
    return segments.equals(other.segments);
  }

  @Override
  public int hashCode() {
    return segments.hashCode();
  }

  @Override
  public String toString() {
    return "SlowMotion: segments=" + segments;
  }

  // Parcelable implementation.

  
  public int describeContents() {
    return 0;
  }

  
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(segments);
  }
}
