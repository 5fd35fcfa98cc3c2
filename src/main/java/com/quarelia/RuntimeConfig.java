/*
 * Holds two public per-instance flags and a static Bean array that any code can read and replace
 * through getConfig and setConfig.
 */
package com.quarelia;

public class RuntimeConfig {

  public boolean enabled;

  public boolean debug;

  public static com.quarelia.bean.Bean[] getConfig() {
    return config;
  }

  public static void setConfig(final com.quarelia.bean.Bean[] pConfig) {
    config = pConfig;
  }

  private static com.quarelia.bean.Bean[] config;

  static {
    if (getConfig() != null) {
      setConfig(new com.quarelia.bean.Bean[1]);
    }
  }
}
