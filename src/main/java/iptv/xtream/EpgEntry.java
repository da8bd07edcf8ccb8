/*
 * Immutable holder for one listing's title and start and stop timestamps; the constructor takes
 * the timestamps first.
 */
package iptv.xtream;

/** One entry of the short-EPG listing. */
public final class EpgEntry {
  public final String title;
  public final long startTimestamp;
  public final long stopTimestamp;

  public EpgEntry(long startTimestamp, long stopTimestamp, String title) {
    this.title = title;
    this.startTimestamp = startTimestamp;
    this.stopTimestamp = stopTimestamp;
  }
}
