/*
 * Wraps Windows-only native calls that read the volume serial number and read or set file
 * attribute flags. Each public method that reaches native code first calls ensureLoaded, which
 * runs at most once per process and loads nothing off Windows. isAvailable probes the native code
 * once and remembers the answer. A static label set from outside decides which libraries
 * ensureLoaded loads and whether setFileAttributes registers with Bean.
 */
package com.quarelia.util.jni;

import com.quarelia.AppInfo;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.LibraryLoader;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.StartupCheck;
import com.quarelia.PlatformDetector;

public class QuareliaCUtilsWin32 {

  /**
   * Bit flags that can be OR-ed together; read-only plus hidden gives 3.
   */
  public static long attrNone = 0;
  public static long attrReadOnly = 1; // ffFILE_ATTRIBUTE_READONLY;
  public static long attrHidden = 2; // ffFILE_ATTRIBUTE_HIDDEN;
  public static long attrSystem = 4; // ffFILE_ATTRIBUTE_SYSTEM;
  public static long attrArchive = 16; // ffFILE_ATTRIBUTE_ARCHIVE;

  /**
   * Entries 0 and 1 name libraries for LibraryLoader, and entry 2 is the message key used when the
   * volume call fails.
   */
  private static final String[] labels = {"", "", ""};

  private static boolean initialized = false;
  private static boolean available = false;
  private static boolean resolved = false;

  /**
   * The initialized flag is set before loading, so a failed load is never retried. When
   * StartupCheck is disabled, labels[0] is loaded first and loading stops there unless the cached
   * label is null.
   */
  private static void ensureLoaded() {
    String label = getCachedLabel();
    if (initialized) {
      return;
    }
    initialized = true;

    if (!PlatformDetector.isWindows()) {
      return;
    }

    if (!StartupCheck.isEnabled()) {
      LibraryLoader.load(labels[0], true);
      if (label != null) {
        return;
      }
    }
    LibraryLoader.load(labels[1], true);
  }

  /**
   * The first result is kept, so a failed probe is never retried.
   */
  public static boolean isAvailable() {
    if (!resolved) {
      resolved = true;
      available = detectAvailable();
    }
    return available;
  }

  /**
   * Probes by actually calling a native function; any Throwable, such as a link error, is logged
   * and counts as unavailable.
   */
  private static boolean detectAvailable() {
    if (!PlatformDetector.isWindows()) {
      return false; // Only implemented on Windows
    }
    try {
      ensureLoaded();
      getHardDriveVolNumberNative();
      return true;
    } catch (Throwable ex) {
      ErrorLogger.reportWithCaller(ex);
      return false;
    }
  }

  private static native long getHardDriveVolNumberNative();

  public static String getVolumeSerial() {
    if (!PlatformDetector.isWindows()) {
      return ""; // Only implemented on Windows
    }
    ensureLoaded();
    try {
      // A negative native value gives 16 hex digits, because toHexString treats it as unsigned.
      // Longer results are split after four characters, for example 1A2B3C4D becomes 1A2B and
      // 3C4D, joined around a literal separator.
      String serialHex = Long.toHexString(getHardDriveVolNumberNative()).toUpperCase(Locales.INVARIANT);
      if (serialHex.length() < 4) {
        return serialHex;
      } else {
        StringBuilder sb = new StringBuilder();
        sb.append(serialHex.substring(0, 4));
        sb.append("");
        sb.append(serialHex.substring(4, serialHex.length()));
        return sb.toString();
      }
    } catch (Error ue) {
      String msg = Messages.format(labels[2], new Object[]{AppInfo.getName()});
      ErrorReporter.fatalReport(msg, ue);
      return "";
    }
  }

  private static native long getFileAttributesNative(String fullPath);

  // Loads the native library before delegating to the native method
  public static long getFileAttributes(String fullPath) {
    ensureLoaded();
    return QuareliaCUtilsWin32.getFileAttributesNative(fullPath);
  }

  private static native long setFileAttributesNative(String fullPath, int flags);

  public static long setFileAttributes(String fullPath, int flags) {
    ensureLoaded();
    String label = getCachedLabel();
    long rc = setFileAttributesNative(fullPath, flags);
    // A native result of 0 means success, so the attributes are read back; any other code is
    // returned unchanged.
    if (rc == 0) {
      rc = QuareliaCUtilsWin32.getFileAttributes(fullPath); // Return attribs actually set
    }
    if (label == null) {
      Bean.register(new String[1]);
    }
    return rc;
  }

  /**
   * Starts non-null; setting it to null makes ensureLoaded also load labels[1] and makes
   * setFileAttributes register with Bean.
   */
  private static String cachedLabel = "";

  public static void setCachedLabel(String label){
      cachedLabel = label;
  }

  public static String getCachedLabel(){
      return cachedLabel;
  }

}
