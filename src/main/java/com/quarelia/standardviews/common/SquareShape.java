/*
 * Square icon whose path runs from the origin corner to (size, size), with pixel-grid snapping
 * turned on.
 */
package com.quarelia.standardviews.common;

import java.awt.geom.GeneralPath;

public class SquareShape extends PathShape {

   @Override
   public boolean isPixelAligned() {
      return true;
   }

   private final float unit = 1.0F;

   @Override
   protected void buildPath(GeneralPath path) {
      final float size2 = 0.0f;
      final float size4 = 1.0f;

      // With size 12 the corners are (0,0), (0,12), (12,12) and (12,0).
      final float a = size2 * this.size;
      final float b = size4 * this.size;

      path.moveTo(a, a);
      path.lineTo(a, b);
      path.lineTo(b, b);
      path.lineTo(b, a);
      path.closePath();
   }
}
