package com.quarelia.standardviews;

import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Creates a vertical {@link GradientPaint} from the shaded base {@link Color} down to a darker version of it,
 * calculated by {@link ColorUtil#shadeByDepth(java.awt.Color, int)} from the height of the bounds.
 */
public class GradientPaintProvider extends PaintCache {

   private Color color;
   private Point2D point;
   private Rectangle2D bounds;
   private CompositeKey cacheKey;


   public GradientPaintProvider(Color color, Point2D point, Rectangle2D bounds) {
      this.color = color;
      this.point = point;
      this.bounds = bounds;
      this.cacheKey = new CompositeKey(this.color, this.point, this.bounds);
   }

   @Override
   protected Paint createPaint(boolean postview) {
      final Color paintColor = shadeColour(color, postview);
      final Color c1 = paintColor;
      final Color c2 = ColorUtil.shadeByDepth(paintColor, bounds==null ? 100 : (int) bounds.getHeight());
      Point2D.Double p1, p2;

      p1 = new Point2D.Double(0, 0);
      p2 = new Point2D.Double(0, point.getY());

   // Create the gradient fill.
      GradientPaint pbHorizontal = new GradientPaint(p1, c1, p2, c2);

   // Return the result.
      return pbHorizontal;
   }

   @Override
   protected Object createCacheKey() {
      return cacheKey;
}

}
