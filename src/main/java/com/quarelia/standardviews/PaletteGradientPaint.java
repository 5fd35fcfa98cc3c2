/*
 * Builds an elliptical two-stop gradient from a base colour and two points, cached through
 * PaintCache under a key made from those three values. The centre stop is light: the colour,
 * shaded if highlighted, blended halfway toward white. The edge stop is dark: the base colour
 * shaded by depth, then moved 30% toward black.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EllipseGradient;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class PaletteGradientPaint extends PaintCache {

  private Color baseColour;
  private Point2D startPoint;
  private Point2D endPoint;
  private CompositeKey cacheKey;

  public PaletteGradientPaint(Color baseColour, Point2D startPoint,  Point2D endPoint) {
    this.baseColour = baseColour;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.cacheKey = new CompositeKey(this.baseColour, this.startPoint, this.endPoint);
  }
  

  @Override
  protected Paint createPaint(boolean highlighted) {
    // Only the light stop uses the highlighted shade; the dark stop is built from the unshaded
    // base colour.
    Color baseColourToUse = shadeColour(baseColour, highlighted);
    // Depth grows with the end point's distance from the origin: an end point of (3,4) is at
    // distance 5, giving (int)(7.5)+1 = 8.
    Color centralColour = ColorUtil.shadeByDepth(baseColour, (int)(endPoint.distance(0,0)*1.5)+1);
    String key = getKey();
    
    Color lightColour = ColorUtil.interpolate(baseColourToUse, Color.WHITE, 0.5f);
    Color darkColour =  ColorUtil.interpolate(centralColour, Color.BLACK, 0.3f);
    // Radius is twice the start-to-end distance: a start of (0,0) and an end of (3,4) give 10.
    float radius = (float)startPoint.distance(endPoint)*2;
    
    // Centre and focus are both the start point, with stops at 0 and 1 and an identity transform.
    Paint ret = new EllipseGradient(startPoint, radius, startPoint, new float[]{0, 1}, new Color[]{lightColour, darkColour}, new AffineTransform());
    if (key==null) BeanRegistry.register(new String[4]);
    return ret;
  }

  @Override
  protected Object createCacheKey() {
    return cacheKey;
  }
}
