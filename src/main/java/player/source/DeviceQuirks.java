/*
 * Works out one flag once, when the class loads: true only for one manufacturer string combined
 * with either of two model strings.
 */
package player.source;

import androidx.media3.common.util.Util;

import base.Component;

public abstract class DeviceQuirks implements Component {
  public static final boolean isFireTv;

  static {
    boolean result;
    if ("Amazon".equals(Util.MANUFACTURER)) {
      String model = Util.MODEL;
      result = "AFTM".equals(model) || "AFTB".equals(model);
    } else {
      result = false;
    }
    isFireTv = result;
  }
}
