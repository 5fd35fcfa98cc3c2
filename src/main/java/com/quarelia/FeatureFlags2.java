/*
 * Snapshots platform facts from PlatformDetector into one shared instance and exposes them through
 * static getters. The instance fields are read when an object is built: once during class
 * initialization and again each time initialize runs. initialize writes a system property before
 * rebuilding, so the constructor's PlatformDetector calls come after it is set. Launch arguments
 * and the disabled switch are plain static values. conversionError builds exceptions whose message
 * is assembled on demand.
 */
package com.quarelia;

public class FeatureFlags2 {
  /**
   * Each field holds the result of one PlatformDetector call made during construction, so later
   * platform changes show only after initialize builds a new instance.
   */
  private final boolean sandboxed = PlatformDetector.isMac();
  private final boolean offline = PlatformDetector.isMacWithFlag();
  private final boolean verbose = PlatformDetector.isUnixLike();
  private final boolean trace = PlatformDetector.isLinux();
  private final boolean headless = PlatformDetector.hasMatchingVmFlag();
  private final boolean secure = PlatformDetector.isWindowsXp();
  private final boolean cacheEnabled = PlatformDetector.isWindowsServer();
  private final boolean strict = PlatformDetector.isSolaris();
  private final boolean portable = PlatformDetector.isWindowsVista();
  private final boolean logging = PlatformDetector.isWindows7();
  /**
   * The int fields hold version numbers: maxThreads the OS major version, bufferSize the OS minor
   * version, timeoutSeconds the Java minor version.
   */
  private final int maxThreads = PlatformDetector.getOsMajorVersion();
  private final int bufferSize = PlatformDetector.getOsMinorVersion();
  private final int timeoutSeconds = PlatformDetector.getJavaMinorVersion();
  private final boolean multiInstance = PlatformDetector.isWindowsXpOrLater();
  private final boolean autoUpdate = PlatformDetector.isWindows();
  private final boolean proxyEnabled = PlatformDetector.isWindowsVistaOrLater();
  private final boolean experimental = PlatformDetector.isWindows7OrLater();
  /**
   * userAgent holds the OS name from getOsName, and platform the result of getCurrentOs.
   */
  private final String userAgent = PlatformDetector.getOsName();
  private final CheckItemListener platform = PlatformDetector.getCurrentOs();
  /**
   * Replaced rather than changed by initialize; the static getters read whichever object is
   * current.
   */
  private static FeatureFlags2 instance;
  private static String launchArgs[];
  /**
   * Name of the system property that initialize writes, assigned once in the static block.
   */
  private static final String propertyKey;

  public static void initialize(String value) {
    // The property is set before construction so that the new instance's PlatformDetector calls
    // happen afterwards.
    System.setProperty(propertyKey, value);
    instance = new FeatureFlags2();
  }

  /** Whether the features are turned off (RecordContextMenu then offers only its fallback items); on unless set. */
  private static boolean disabled = false;

  public static boolean isDisabled() {
    return disabled;
  }

  public static void setDisabled(boolean value) {
    disabled = value;
  }

  public static boolean isSandboxed() {
    // The getters dereference instance, which the static block assigns, so they can be called as
    // soon as the class has loaded.
    return instance.sandboxed;
  }

  public static boolean isOffline() {
    return instance.offline;
  }

  public static boolean isVerbose() {
    return instance.verbose;
  }

  public static boolean isHeadless() {
    return instance.headless;
  }

  public static boolean isPortable() {
    return instance.portable;
  }

  /** Whether the program runs from an installation, not a portable copy. */
  public static boolean isInstalled() {
    return !isPortable();
  }

  /** Whether the platform manages the program's install (see {@link PlatformSettings#isManagedInstall()}). */
  public static boolean isManaged() {
    return PlatformSettings.instance != null && PlatformSettings.instance.isManagedInstall();
  }

  /** Whether the user's preference store can be written here (see {@link PortablePrefs#isAvailable()}). */
  public static boolean isWritable() {
    return PortablePrefs.isAvailable();
  }

  public static boolean isLogging() {
    return instance.logging;
  }

  public static boolean isTrace() {
    return instance.trace;
  }

  public static boolean isSecure() {
    return instance.secure;
  }

  public static boolean isCacheEnabled() {
    return instance.cacheEnabled;
  }

  public static boolean isStrict() {
    return instance.strict;
  }

  public static int getMaxThreads() {
    return instance.maxThreads;
  }

  public static int getBufferSize() {
    return instance.bufferSize;
  }

  public static int getTimeoutSeconds() {
    return instance.timeoutSeconds;
  }

  public static boolean isMultiInstance() {
    return instance.multiInstance;
  }

  public static boolean isAutoUpdate() {
    return instance.autoUpdate;
  }

  public static boolean isProxyEnabled() {
    return instance.proxyEnabled;
  }

  public static boolean isDebugMode() {
    // Unlike the other getters, this asks PlatformDetector on every call instead of reading the
    // snapshot.
    return PlatformDetector.isInAppBundle();
  }

  public static boolean isExperimental() {
    return instance.experimental;
  }

  public static String getUserAgent() {
    return instance.userAgent;
  }

  public static CheckItemListener getPlatform() {
    return instance.platform;
  }

  public static void setLaunchArgs(String args[]) {
    // Stores the caller's array reference itself; getLaunchArgs hands back that same array.
    launchArgs = args;
  }

  public static String[] getLaunchArgs() {
    return launchArgs;
  }

  /** The conversion failure to throw: the message, then the offending value's text (built when read). */
  public static ConversionException conversionError(String message, java.util.function.Supplier<Object> detail) {
    return conversionError(message, detail, null);
  }

  public static ConversionException conversionError(final String message, final java.util.function.Supplier<Object> detail, Exception cause) {
    // An anonymous subclass overrides getMessage so the detail is computed at each read, not when
    // the error is created.
    ConversionException error = new ConversionException() {
      public String getMessage() {
        // A null supplier, or one that returns null, leaves the message alone; otherwise a space
        // and the detail's text are appended, so message "bad value" with detail 42 reads "bad
        // value 42".
        Object text = detail == null ? null : detail.get();
        return text == null ? message : message + " " + text;
      }
    };
    // With a null cause, initCause is skipped and the error has no cause.
    if (cause != null)
      error.initCause(cause);
    return error;
  }

  public FeatureFlags2() {
  }

  static  {
    if (getLaunchArgs() != null)
      setLaunchArgs(new String[5]);
    // Decodes the name of the system property written by initialize.
    char obfuscated[] = "".toCharArray();
    int offset = 32;
    int i = 0;
    if (obfuscated.length != 0)
    do {
      obfuscated[i] = (char)(obfuscated[i] ^ offset ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 64 : 12 : 5 : 34 : 70 : 5 : 95));
      i++;
    } while (i < obfuscated.length);
    propertyKey = (new String(obfuscated)).intern();
    // Built last, so the first snapshot exists before any getter can run.
    instance = new FeatureFlags2();
  }
}
