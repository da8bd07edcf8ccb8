/*
 * Immutable value giving the offset and size of the photo and the video inside one motion photo,
 * plus the photo's presentation timestamp. It can be flattened into a Parcel: writeToParcel writes
 * the five longs in a fixed order, and the Parcel constructor reads them back in that same order.
 * equals, hashCode and toString all cover the same five fields. The Metadata.Entry methods
 * return null or ignore their builder.
 */
package camera.metadata;

import app.ait.ParcelCreator;
import app.image.loader.PlaybackStats;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

import android.os.Parcel;
import android.os.Parcelable;

/** Positions and sizes of the photo and video parts of a motion photo. */
public final class MotionPhotoMetadata implements Metadata.Entry {

  /** Start offset of the photo data. */
  public final long photoStartPosition;

  /** The size of the photo data, in bytes. */
  public final long photoSize;

  /** The presentation timestamp associated with the photo, in microseconds. */
  public final long photoPresentationTimestampUs;

  /** The start offset of the video data. */
  public final long videoStartPosition;

  /** The size of the video data, in bytes. */
  public final long videoSize;

  public MotionPhotoMetadata(
      long photoStartPosition,
      long photoSize,
      long photoPresentationTimestampUs,
      long videoStartPosition,
      long videoSize) {
    this.photoStartPosition = photoStartPosition;
    this.photoSize = photoSize;
    this.photoPresentationTimestampUs = photoPresentationTimestampUs;
    this.videoStartPosition = videoStartPosition;
    this.videoSize = videoSize;
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them. All five are longs, so
   * reordering either side would quietly swap values instead of failing.
   */
  public MotionPhotoMetadata(Parcel in) {
    photoStartPosition = in.readLong();
    photoSize = in.readLong();
    photoPresentationTimestampUs = in.readLong();
    videoStartPosition = in.readLong();
    videoSize = in.readLong();
  }

  public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR = new ParcelCreator(18);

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
    MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
    // All five fields take part, so two instances with the same layout but a different photo
    // timestamp are not equal.
    return photoStartPosition == other.photoStartPosition
        && photoSize == other.photoSize
        && photoPresentationTimestampUs == other.photoPresentationTimestampUs
        && videoStartPosition == other.videoStartPosition
        && videoSize == other.videoSize;
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field with multiplier 31, in the same order equals checks
    // them. Equal instances therefore give equal hashes, and swapping two field values usually
    // changes the result.
    int result = 17;
    result = 31 * result + PlaybackStats.hashLong(photoStartPosition);
    result = 31 * result + PlaybackStats.hashLong(photoSize);
    result = 31 * result + PlaybackStats.hashLong(photoPresentationTimestampUs);
    result = 31 * result + PlaybackStats.hashLong(videoStartPosition);
    result = 31 * result + PlaybackStats.hashLong(videoSize);
    return result;
  }

  @Override
  public String toString() {
    return "Motion photo metadata: photoStartPosition="
        + photoStartPosition
        + ", photoSize="
        + photoSize
        + ", photoPresentationTimestampUs="
        + photoPresentationTimestampUs
        + ", videoStartPosition="
        + videoStartPosition
        + ", videoSize="
        + videoSize;
  }

  // Parcelable implementation.

  
  public int describeContents() {
    return 0;
  }

  
  public void writeToParcel(Parcel dest, int flags) {
    // This write order is the layout the Parcel constructor reads back, so keep both in step when
    // adding a field.
    dest.writeLong(photoStartPosition);
    dest.writeLong(photoSize);
    dest.writeLong(photoPresentationTimestampUs);
    dest.writeLong(videoStartPosition);
    dest.writeLong(videoSize);
  }
}
