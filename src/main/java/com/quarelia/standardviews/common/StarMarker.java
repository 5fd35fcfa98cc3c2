package com.quarelia.standardviews.common;

import java.awt.geom.GeneralPath;

public class StarMarker extends PathShape {

  @Override
  protected void buildPath(GeneralPath path) {
    int half = (int) this.size / 2;
    int full = half*2;
    int inset = Math.max(half/3, 2); // minimum 2 pixels so point is not zero-dim
    float s = 0;

    // X-shaped cross: arms reach the four corners, notches meet near the centre
    path.moveTo(s+inset, s);
    path.lineTo(s+half, s+half-inset);
    path.lineTo(s+full-inset, s);
    path.lineTo(s+full, s+inset);
    path.lineTo(s+half+inset, s+half);
    path.lineTo(s+full, s+full-inset);
    path.lineTo(s+full-inset, s+full);
    path.lineTo(s+half, s+half+inset);
    path.lineTo(s+inset, s+full);
    path.lineTo(s, s+full-inset);
    path.lineTo(s+half-inset, s+half);
    path.lineTo(s, s+inset);
    path.closePath();
  }

}
