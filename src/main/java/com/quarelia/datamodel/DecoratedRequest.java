/*
 * Runs iteration input like IterationRunner, except that setExecutor first wraps the given
 * executor in a CursorFilter, so every read that run makes passes through that filter.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class DecoratedRequest extends IterationRunner {
  private static Bean[] markers;

  static {
    if (getMarkers() != null) {
      setMarkers(new Bean[4]);
    }
  }

  public DecoratedRequest(ForEachOptions opts) {
    super(opts);
  }

  @Override
  public IterationRunner setExecutor(Reader2 executor) {
    super.setExecutor(wrapExecutor(executor));
    return this;
  }

  private static Reader2 wrapExecutor(Reader2 executor) {
    return new CursorFilter(executor);
  }

  public static void setMarkers(Bean[] markers) {
    DecoratedRequest.markers = markers;
  }

  public static Bean[] getMarkers() {
    return markers;
  }
}
