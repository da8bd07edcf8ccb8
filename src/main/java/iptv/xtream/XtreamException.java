/*
 * Lets callers tell failures apart by errorCode while still catching an ordinary IOException;
 * XtreamCatalog.fetchJson raises it with ERR_UNEXPECTED.
 */
package iptv.xtream;

import java.io.IOException;

/** An IOException that carries an error code. */
public final class XtreamException extends IOException {

  /** The server returned data that could not be parsed. */
  public static final int ERR_UNEXPECTED = 4;

  public final int errorCode;

  public XtreamException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }
}
