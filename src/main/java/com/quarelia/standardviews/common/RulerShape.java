package com.quarelia.standardviews.common;

import java.awt.geom.GeneralPath;

/**
 * A plus-shaped point marker: the upright counterpart of {@link StarMarker}.
 */
public class RulerShape extends PathShape {

  @Override
  protected void buildPath(GeneralPath path) {
    int half = (int) this.size / 2;
    int full = half*2;
    int arm = Math.max(half/3, 1); // half the width of an arm, at least 1 pixel
    float s = 0;

    // Plus-shaped cross: arms reach the middles of the four sides
    path.moveTo(s+half-arm, s);
    path.lineTo(s+half+arm, s);
    path.lineTo(s+half+arm, s+half-arm);
    path.lineTo(s+full, s+half-arm);
    path.lineTo(s+full, s+half+arm);
    path.lineTo(s+half+arm, s+half+arm);
    path.lineTo(s+half+arm, s+full);
    path.lineTo(s+half-arm, s+full);
    path.lineTo(s+half-arm, s+half+arm);
    path.lineTo(s, s+half+arm);
    path.lineTo(s, s+half-arm);
    path.lineTo(s+half-arm, s+half-arm);
    path.closePath();
  }

}
