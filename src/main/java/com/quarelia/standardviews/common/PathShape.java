/*
 * Lets subclasses describe an icon as one reusable GeneralPath: rebuild clears it and has
 * buildPath redraw it, painting fills then strokes it, and createShape hands back that same live
 * path object.
 */
package com.quarelia.standardviews.common;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public abstract class PathShape extends ShapeIcon {

   private final GeneralPath path = new GeneralPath();

   protected PathShape() {
      super();
   }

   @Override
   protected void rebuild() {
      path.reset();
      buildPath(path);
   }

   protected abstract void buildPath(GeneralPath path);

   @Override
   protected void paintShape(Graphics2D g) {
      if (filled) {
         g.fill(path);
      }
      if (applyStrokePaint(g)) {
         g.draw(path);
      }
   }

   @Override
   protected Shape createShape() {
      // Rebuilds first so the returned path matches the current size.
      rebuild();
      return path;
   }
}
