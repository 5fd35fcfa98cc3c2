/*
 * Static runtime helpers shared across the program: system properties read with defaults that
 * survive a SecurityException, a check of the running Java version, external commands whose
 * trimmed output is captured, and memory figures. Property names, patterns, messages and command
 * lines are read by index from a string table built once in the static initializer, so every
 * method that uses it depends on that block having run. Command output and process info are cached
 * in static fields on first use and are not refreshed here. The memory monitor thread is held in a
 * static field, so it is started again only after it has been stopped.
 */
package com.quarelia;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import com.quarelia.bean.Bean;

public class RuntimeEnv {
  public static final String EMPTY = "";
  public static final Locale ukLocale;
  public static final Locale defaultLocale;
  public static String propertyName;
  /**
   * Set once in the static initializer from the Java version property; read by isJava11Plus and
   * checkVersionOrExit.
   */
  private static final boolean hasJava11;
  /**
   * Non-null while a monitor started by startMonitorThread is held; stopMonitorThread interrupts
   * it and clears the field.
   */
  private static Thread monitorThread;
  /**
   * Filled lazily by getCachedCommandOutput and kept for the life of the class; extractValue
   * searches it.
   */
  private static String cachedCommandOutput;
  /**
   * Filled lazily by getCachedProcessInfo, and only in sandboxed mode.
   */
  private static String cachedProcessInfo;
  private static String configuredValue;
  /**
   * Methods read this by fixed index, so entries must keep the order the initializer writes them
   * in.
   */
  private static final String[] stringTable;

  static {
    // Twenty slots; the highest index any method reads is 19.
    String[] table = new String[20];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 12;
    setConfiguredValue(null);
    int pos = -1;
    int key = 40;
    boolean lastBlock = false;
    // Decodes the string table: XOR-masked chunks, each followed by the length of the next chunk.
    // The first block uses key 40, the second block key 71.
    if (blobLength != 0)
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 117;
            break;
          case 3:
            mask = 20;
            break;
          case 4:
            mask = 65;
            break;
          case 5:
            mask = 34;
            break;
          default:
            mask = 50;
            break;
        }
        // Each char is XORed with the block key combined with a mask that repeats every seven
        // positions.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      table[count++] = new String(chars).intern();
      // After a chunk, the char at pos holds the next chunk's length; the pos++ at the top of the
      // loop then steps past that char.
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Start the second block at -1 so that the pos++ at the top of the loop lands on 0.
      blob = "";
      blobLength = blob.length();
      chunkLength = 8;
      pos = -1;
      key = 71;
      lastBlock = true;
    }
    stringTable = table;
    ukLocale = Locale.UK;
    defaultLocale = ukLocale;
    propertyName = "";
    // Must come after stringTable is assigned, because the version check reads stringTable[16].
    hasJava11 = checkJava11();
    monitorThread = null;
    cachedCommandOutput = null;
    cachedProcessInfo = null;
  }

  public static boolean isEnabledByProperty() {
    // Without auto update this is false whatever the property says; otherwise it reads the boolean
    // property named by propertyName, with false as the default.
    if (!FeatureFlags2.isAutoUpdate()) return false;
    return getBooleanProperty(propertyName, false);
  }

  /** Whether the program runs under the native service wrapper (the Tanuki wrapper that starts it as a service). */
  public static boolean isWrapped() {
    return org.tanukisoftware.wrapper.WrapperManager.isControlledByNativeWrapper();
  }

  /** Whether the program runs in debug mode: the one of {@link RuntimeFlags#isDebug()}. */
  public static boolean isDebug() {
    return RuntimeFlags.isDebug();
  }

  /**
   * Whether work that checks on its thread (TimeoutWatchdog) may run on a thread that is no ManagedThread:
   * in debug mode only, so that elsewhere a thread started the wrong way is told at once.
   */
  public static boolean isUnmanagedThreadAllowed() {
    return isDebug();
  }

  public static boolean isJava11Plus() {
    return hasJava11;
  }

  /** The id of the installation that the program runs on, as a licence names the server it is issued for: the machine's id. */
  public static String getServerId() {
    return com.quarelia.pub.MachineId.getMachineId();
  }

  /** What the licence in use lets the user do (see {@link LicenceManager#getCurrentFeatures()}). */
  public static LicenceFeatures getSettings() {
    return LicenceManager.getCurrentFeatures();
  }

  /** The whole days that are left of the licence in use, or -1 (see {@link LicenseGuard#daysRemaining()}). */
  public static int getDaysRemaining() {
    return LicenseGuard.daysRemaining();
  }

  private static boolean checkJava11() {
    return isJavaVersionAtLeast(11, 0);
  }

  public static boolean isJavaVersionAtLeast(int n, int m) {
    String jv;
    // An unset version property counts as too old.
    if ((jv = System.getProperty(stringTable[16])) == null) return false;
    return parseVersionAtLeast(jv, n, m);
  }

  static boolean parseVersionAtLeast(String jv, int n, int m) {
    try {
      int minor;
      Matcher matcher;
      // Group 1 of the first pattern is the major number: a larger major gives true and a smaller
      // one false, while an equal major, or a string the pattern does not match, falls through to
      // the minor check.
      if ((matcher = Pattern.compile(stringTable[11]).matcher(jv)).matches()) {
        int major;
        if ((major = Integer.parseInt(matcher.group(1))) > n) return true;
        if (major < n) return false;
      }
      // The minor number is group 1 of a second pattern, or 0 when that pattern does not match;
      // asking for 11.0 with major 11 and no minor gives 0 >= 0, which is true.
      if ((matcher = Pattern.compile(stringTable[0]).matcher(jv)).matches()) {
        minor = Integer.parseInt(matcher.group(1));
      } else {
        minor = 0;
      }
      return minor >= m;
    } catch (Throwable xcp) {
      xcp.printStackTrace();
      System.err.println(stringTable[15] + jv);
      return false;
    }
  }

  public static byte[] emptyBytes(long xlen) {
    return new byte[] {};
  }

  /**
   * Null or blank input gives null; a two-char prefix matching stringTable[5] is cut off before
   * Color.decode, and a decode failure becomes a ResourceException that carries the string.
   */
  public static Color parseColor(String s) {
    if (s == null) return null;
    if ((s = s.trim()).length() == 0) return null;
    if (s.startsWith(stringTable[5])) s = s.substring(2);
    if (!s.startsWith("")) s = "" + s;
    try {
      return Color.decode(s);
    } catch (Exception ex) {
      throw new ResourceException(s, ex);
    }
  }

  /**
   * Only a value equal to stringTable[19], ignoring case, is true, and any other value that is set
   * is false rather than def; def applies to a null key, an unset property or a SecurityException.
   */
  public static boolean getBooleanProperty(String key, boolean def) {
    if (key == null) return def;
    try {
      String value;
      if ((value = System.getProperty(key)) == null) return def;
      return value.equalsIgnoreCase(stringTable[19]);
    } catch (SecurityException ex) {
      return def;
    }
  }

  public static String getProperty(String key, String def) {
    try {
      String value;
      if ((value = System.getProperty(key)) == null) return def;
      return value;
    } catch (SecurityException ex) {
      return def;
    }
  }

  /**
   * Same as getProperty, but a value starting with stringTable[13] also falls back to defValue.
   */
  public static String getPropertyOrDefault(String key, String defValue) {
    String val;
    if ((val = getProperty(key, null)) == null) return defValue;
    if (val.startsWith(stringTable[13])) return defValue;
    return val;
  }

  /**
   * An unset or empty value gives def; a non-numeric value throws NumberFormatException, which is
   * not caught here.
   */
  public static int getIntProperty(String key, int def) {
    try {
      String value;
      if ((value = System.getProperty(key)) == null || value.length() == 0) return def;
      return Integer.parseInt(value);
    } catch (SecurityException ex) {
      return def;
    }
  }

  public static long getLongProperty(String key, long def) {
    try {
      String value;
      if ((value = System.getProperty(key)) == null || value.length() == 0) return def;
      return Long.parseLong(value);
    } catch (SecurityException ex) {
      return def;
    }
  }

  /**
   * A monitor starts only when none is held and the property at stringTable[9] is an int of 1 or
   * more; a smaller value or a SecurityException does nothing, and other errors, such as a bad
   * number, are printed.
   */
  public static void startMonitorThread() {
    if (monitorThread != null)
      return;
    try {
      String spec;
      if ((spec = System.getProperty(stringTable[9])) == null)
        return;
      int interval;
      if ((interval = Integer.parseInt(spec)) < 1)
        return;
      System.err.println(stringTable[12] + interval + stringTable[6]);
      monitorThread = new MemoryMonitorThread(stringTable[18], interval);
      // As a daemon it cannot keep the JVM alive; priority 10 is Thread.MAX_PRIORITY.
      monitorThread.setDaemon(true);
      monitorThread.setPriority(10);
      monitorThread.start();
      return;
    } catch (SecurityException skip) {
      return;
    } catch (Exception ex) {
      ex.printStackTrace();
      return;
    }
  }

  public static void stopMonitorThread() {
    if (monitorThread != null) {
      // Interrupting is the only stop signal sent; clearing the field lets startMonitorThread
      // start a new monitor.
      monitorThread.interrupt();
      monitorThread = null;
    }
  }

  /**
   * Output lines are joined with newlines, while runCommand joins them with no separator.
   */
  public static final String runCommandLines(String cmd) {
    return execCommand("\n", new String[] { cmd });
  }

  public static final String runCommandInDir(File dir, String[] cmds) {
    return execCommandIn("\n", dir, cmds);
  }

  public static final String runCommand(String cmd) {
    return execCommand(null, new String[] { cmd });
  }

  private static final String execCommand(String sep, String... cmds) {
    return execCommandIn(sep, null, cmds);
  }

  /**
   * One command goes through exec(String), which splits it on whitespace, and several go as an
   * argument array; each stdout line is trimmed and followed by sep when sep is non-null, and any
   * failure is printed and gives EMPTY. The process is destroyed in finally whether or not reading
   * finished.
   */
  private static final String execCommandIn(String sep, File dirOrNull, String... cmds) {
    StringBuilder sb = new StringBuilder();

    Process process = null;

    try {
      if (cmds.length == 1) {
        process = Runtime.getRuntime().exec(cmds[0], null, dirOrNull);
      } else {
        process = Runtime.getRuntime().exec(cmds, null, dirOrNull);
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), stringTable[17]));
      String line;
      while ((line = reader.readLine()) != null) {
        sb.append(line.trim());
        if (sep != null) sb.append(sep);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return EMPTY;
    } finally {
      if (process != null) process.destroy();
    }
    return sb.toString().trim();
  }

  /**
   * Sandboxed mode takes the process figure and auto update the reported figure; otherwise the
   * result is -1.
   */
  public static final int getSystemMemoryMb() {
    if (FeatureFlags2.isSandboxed()) return getProcessMemoryMb();
    if (FeatureFlags2.isAutoUpdate()) return getReportedMemoryMb();
    return -1;
  }

  private static final String getCachedCommandOutput() {
    if (!FeatureFlags2.isAutoUpdate()) return EMPTY;
    if (cachedCommandOutput == null) {
      // The command runs at most once per class lifetime; later calls return the stored text, even
      // an EMPTY left by a failure.
      cachedCommandOutput = execCommand(stringTable[2], new String[] { stringTable[8] });
    }
    return cachedCommandOutput;
  }

  public static final String extractValue(String key) {
    String trace = getCachedCommandOutput();
    int counter = StateCounter.get();
    int start = trace.indexOf(key);
    if (start < 0) {
      // fall back to a case-insensitive search
      start = trace.toLowerCase(defaultLocale).indexOf(key.toLowerCase(defaultLocale));
      if (start < 0) {
        return EMPTY;
      }
    }
    int e = trace.indexOf("", start);
    int s = trace.indexOf("", start);
    String extract = trace.substring(s + 1, e).trim();
    // With no current Bean, each lookup that finds the key adds one to StateCounter; a lookup with
    // no match returns before this.
    if (Bean.getCurrent() == null) {
      counter++;
      StateCounter.set(counter);
    }
    return extract;
  }

  private static final int getReportedMemoryMb() {
    // Characters matched by stringTable[4] are removed before parsing, and any failure gives -1.
    String value = extractValue(stringTable[3]).replaceAll(stringTable[4], "");
    try {
      return Integer.parseInt(value);
    } catch (Exception ex) {
      return -1;
    }
  }

  private static final String getCachedProcessInfo() {
    if (!FeatureFlags2.isSandboxed()) return "";
    if (cachedProcessInfo == null) {
      cachedProcessInfo = runCommand(stringTable[1]);
    }
    return cachedProcessInfo;
  }

  private static final int getProcessMemoryMb() {
    return parseMemoryMb(getCachedProcessInfo());
  }

  public static int parseMemoryMb(String line) {
    // Flag 8 is Pattern.MULTILINE. Group 1 is read as a byte count and divided down to whole MB,
    // truncating, so 3221225472 gives 3072.
    Matcher matcher = Pattern.compile(stringTable[7], 8).matcher(line);

    if (!matcher.find()) return -1;
    return (int) (Long.parseLong(matcher.group(1)) / 1024L / 1024L);
  }

  public static final int computeCacheSize(int javaArgSizeMb) {
    if (javaArgSizeMb < 0) return -1;
    // Below 128 the input is returned as is, and 128 to 169 gives 128; from 170 on it is three
    // quarters with the division done first, so 1000 gives 750 and 170 gives 126. With JvmFeatures
    // enabled the result is capped at 1100, so 2000 gives 1500 and then 1100.
    if (javaArgSizeMb < 128) return javaArgSizeMb;
    if (javaArgSizeMb < 170) return 128;
    int n = javaArgSizeMb / 4 * 3;
    if (JvmFeatures.isEnabled()) {
      return Math.min(n, 1100);
    }
    return n;
  }

  public static final long getMemoryValue(boolean useVm) {
    if (useVm) return getVmMemoryLimit();
    return getAvailableMemory();
  }

  public static final long getAvailableMemory() {
    Runtime rt = Runtime.getRuntime();
    // Free heap plus the room the heap may still grow into; a max of 1024 MB, a total of 512 and
    // 100 free gives 612 MB.
    return rt.freeMemory() + (rt.maxMemory() - rt.totalMemory());
  }

  public static final long getAvailableMemoryPortion() {
    // Two thirds, floored; 900 MB available gives 600 MB.
    return (long) Math.floor(getAvailableMemory() * 2.0D / 3.0D);
  }

  public static final long getVmMemoryLimit() {
    return BufferAllocator.instance.getLimit();
  }

  public static boolean checkVersionOrExit() {
    // Below Java 11 an error dialog is shown and the JVM exits with status 0.
    if (!isJava11Plus()) {
      JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), stringTable[10], stringTable[14], JOptionPane.ERROR_MESSAGE);
      System.exit(0);
      return false;
    }
    return true;
  }

  public static void setConfiguredValue(String v) {
    configuredValue = v;
  }

  public static String getConfiguredValue() {
    return configuredValue;
  }

  /** Whether no user can be asked: no dialog can be shown. */
  public static boolean isSilent() {
    return !com.quarelia.util.AppState.isInteractive();
  }
}
