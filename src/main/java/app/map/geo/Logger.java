package app.map.geo;

import android.util.Log;

//Using a unified logger for simple debugging
public class Logger {
  /**
   * print debug info
   */
  public static void debug(String tag, String message) {
      // All debug output goes through Android's Log.d with the caller's tag.
      Log.d(tag, message);
  }
}
