/*
 * Wraps an I/O failure together with the index of the source it came from.
 */
package player.source;

import java.io.IOException;

public final class SourceIndexedException extends IOException {
  public final int sourceIndex;

  public SourceIndexedException(Throwable cause, int sourceIndex) {
    super(cause);
    this.sourceIndex = sourceIndex;
  }
}
