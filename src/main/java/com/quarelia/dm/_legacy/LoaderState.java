package com.quarelia.dm._legacy;

/**
 * The shared markers that {@link DefaultLoader} consults before it loads: unset (null) in normal use.
 */
class LoaderState {

  private static int[] markers;

  private LoaderState() {
  }

  static int[] getMarkers() {
    return markers;
  }
}
