package com.quarelia.util;

import java.awt.GraphicsEnvironment;

public abstract class Platform {

  private static Platform instance = null;

  // ---------------------------------- Static Access

  public static void setInstance( Platform platform ) {
    if( instance != null ) throw new IllegalStateException();
    instance = platform;
  }

  /** Makes the messenger of the main window the platform, once that window opens. */
  public static void setWindowContext( WindowContext context ) {
    instance = context;
  }

  public static Platform getInstance() {
    if( instance != null ) return instance;
    return createInstance();
  }

  private static Platform createInstance() {
    if( !GraphicsEnvironment.isHeadless() && !Environment.isDisabled() && Environment.isSupported() ) return new SwingMessenger();
    return new ConsoleLogger();
  }

  // ---------------------------------- Object Behaviour

  public abstract void report( String context, String message );

  // ---------------------------------- Static Setter/Getter

  private static boolean testMode; static{ setTestMode( false ); }
  public static void setTestMode( boolean testMode ) { Platform.testMode = testMode; }
  public static boolean isTestMode() { return Platform.testMode; }
  public static boolean isGui() {
    if( isTestMode() ) return false;
    return true;
  }

  /** The name of the operating system that the program runs on. */
  public static String getName() { return SystemInfo.getPlatformName(); }

  /** Whether the program runs without a display. */
  public static boolean isHeadless() { return GraphicsEnvironment.isHeadless(); }

  /** Whether this is a development build: one that carries no version. */
  public static boolean isDevelopmentMode() { return BuildInfo.isDevMode(); }

  /** Whether the program checks its data as it goes: in tests and in development builds. */
  public static boolean isChecksEnabled() { return isTestMode() || isDevelopmentMode(); }

  /** Whether the program runs under tests, where data is checked although it is trusted elsewhere. */
  public static boolean isTrustedRuntime() { return isTestMode(); }

  /** Ends the program, running its shutdown hooks. */
  public static void shutdown() { System.exit( 0 ); }

}
