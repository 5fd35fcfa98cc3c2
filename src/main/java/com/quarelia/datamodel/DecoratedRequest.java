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
  public IterationRunner setExecutor(FileCursor executor) {
    super.setExecutor(wrapExecutor(executor));
    return this;
  }

  private static FileCursor wrapExecutor(FileCursor executor) {
    return new CursorFilter(executor);
  }

  public static void setMarkers(Bean[] markers) {
    DecoratedRequest.markers = markers;
  }

  public static Bean[] getMarkers() {
    return markers;
  }
}
