package com.quarelia;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

/** Picks the screen configuration a window is opened on. */
public final class GraphicsConfigurationUtil {

  private GraphicsConfigurationUtil() {
  }

  /**
   * The given screen configuration, or the default one where it is null or its screen is no longer attached.
   * Null when there is no screen at all.
   */
  public static GraphicsConfiguration resolve(GraphicsConfiguration gc) {
    if (GraphicsEnvironment.isHeadless()) {
      return null;
    }
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    if (gc != null) {
      for (GraphicsDevice device : env.getScreenDevices()) {
        if (device.getIDstring().equals(gc.getDevice().getIDstring())) {
          return gc;
        }
      }
    }
    return env.getDefaultScreenDevice().getDefaultConfiguration();
  }
}
