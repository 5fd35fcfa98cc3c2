package com.quarelia.dm._legacy;

/**
 * The option flags that the walks of a {@link ResponsePath} chain read: a walk goes on to the next
 * step while they are set, so they are set from the start.
 */
final class PathOptions {

  private static final int[] OPTIONS = new int[0];

  private PathOptions() {
  }

  static int[] getOptions() {
    return OPTIONS;
  }
}
