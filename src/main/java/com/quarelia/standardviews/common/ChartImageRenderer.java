/*
 * Renders a chart tile as a square ABGR image by configuring a ShapeIcon taken from the cache and
 * painting it centred. createImage forwards to the inherited getImage with the same value for
 * width and height. renderImage, the override of the base class hook, allocates the image and
 * hands its Graphics2D to paintImage. paintImage can also draw straight into a caller's
 * Graphics2D. The icon for a key is reconfigured on every paint, so it carries no settings from
 * one call to the next.
 */
package com.quarelia.standardviews.common;

import com.quarelia.RenderHints2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Collection;

/*
  This class makes use of ShapeIcon to generate an image depending on the given parameters.
 */

public class ChartImageRenderer extends AbstractTileImageRenderer {

  /**
   * Supplies the ShapeIcon for a key; paintImage overwrites its fill, size, enabled state and
   * paints before each use.
   */
  protected final KeyedCache cache;

  public ChartImageRenderer() {
    super();
    cache = new KeyedCache();
  }

  public BufferedImage createImage(String key, float size, float strokeSize, Color colors[], Collection dataSetList,
      int shapeType, String percentageFormat, Color legendTextColor, Color[] roundArcStrokePaints, String legendFont, boolean enabled) {

  	return super.getImage(key, size, size, strokeSize, colors, dataSetList, shapeType, percentageFormat, legendTextColor, null, null, roundArcStrokePaints, legendFont, enabled);  	
  }

	@Override
  protected BufferedImage renderImage(String key, float size, float strokeSize, float resolution, Color colors[],
      Collection dataSetList, int shapeType, String percentageFormat, Color legendTextColor, Rectangle bounds,
      String legendFont, Color[] roundArcStrokePaints, String positiveColor, boolean enabled) {
    // The side length comes from toEvenSize(size, resolution); paintImage recomputes the same
    // value so its centring matches this image.
    int resSize = toEvenSize(size, resolution);
    BufferedImage bi = new BufferedImage(resSize, resSize, BufferedImage.TYPE_4BYTE_ABGR);
    Graphics2D g2d = bi.createGraphics();
    // Limits drawing to the image area, so parts of the icon that reach past the square are cut
    // off.
    g2d.clipRect(0, 0, resSize, resSize);
    paintImage(key, size, strokeSize, resolution, colors, dataSetList, shapeType, percentageFormat, legendTextColor, roundArcStrokePaints, positiveColor, enabled, g2d);
    g2d.dispose();
    return bi;
  }
  
  public void paintImage(String key, float size, float strokeSize, float resolution, Color colors[],
      Collection dataSetList, int shapeType, String percentageFormat, Color legendTextColor, Color[] roundArcStrokePaints, String negativeColor, boolean enabled, Graphics2D g2d) {
    int resSize = toEvenSize(size, resolution);
    ShapeIcon si = cache.lookup(key);
    si.setFilled(true);
    si.setEnabled(enabled);
    // Rounds the size to the nearest half unit, for example 10.3 gives round(20.6) = 21, then 21 /
    // 2 = 10.5.
    si.setSize(Math.round(size * 2.0f) / 2.0f);
    // With null colors there is no stroke paint, and the stroke below is not set either.
    si.setStrokePaint(colors == null ? null : createPaint(colors));
    
    si.setFillPaint(createFillPaint(size, strokeSize, dataSetList, shapeType, percentageFormat, legendTextColor, null, null, roundArcStrokePaints, negativeColor, enabled));
    
    if (colors != null) {
      // The outline width equals the resolution value, with butt caps and round joins.
      g2d.setStroke(new BasicStroke(resolution, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
    }
    RenderHints2.apply(g2d, true, false, false);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    // Centres the icon; for a 40 pixel image and a 30 pixel wide icon the x offset is (40 - 30) /
    // 2 = 5.
    si.paintAt(g2d, (resSize - si.getWidth()) / (float) 2, (resSize - si.getHeight()) / (float) 2);
  }
}
