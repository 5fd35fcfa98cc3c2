/*
 * Fills rectangles with a Paint. Solid colours and axis-aligned gradients are drawn into one small
 * static image, which is then stretched over the target. The image is kept between calls and
 * rebuilt only when the needed size or transparency changes, so repeated fills of the same shape
 * reuse it. Null paints, small areas, graphics that avoid image caching, calls made without a
 * render state and other paint types are filled directly.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import com.quarelia.util.ImageUtilities;
import com.quarelia.util.IntRectangle;

public class PaintFiller {

  private static BufferedImage cache;

  private static int cacheReady = 1;

  private static final int MIN_CACHED_AREA = 500;

  public static boolean accelerated;

  private static final String[] messages;

  public static void fillArea(Graphics2D g, Paint paint, Rectangle bounds) {
    fillWithPaint(g, paint, bounds.x, bounds.y, bounds.width, bounds.height);
  }

  public static void fillBounds(Graphics2D g, Paint paint, IntRectangle bounds) {
    fillWithPaint(g, paint, bounds.x, bounds.y, bounds.width, bounds.height);
  }

  /**
   * Fills the given area with the paint. Solid colours and axis-aligned gradients may be drawn once
   * into a small cached image which is then stretched over the area.
   */
  public static void fillWithPaint(Graphics2D g, Paint paint, int x, int y, int w, int h) {
    int[] state = RenderState.current();
    if (paint == null) {
      g.fillRect(x, y, w, h);
      return;
    }
    // Areas under 500 pixels are filled directly; for example, 20 by 20 gives 400.
    if (GraphicsUtil.avoidsImageCache(g) || w * h < MIN_CACHED_AREA) {
      g.setPaint(paint);
      g.fillRect(x, y, w, h);
      return;
    }
    boolean v = true;
    boolean horizontal = false;
    Rectangle viewBounds = new Rectangle(x, y, w, h);

    // v is true when both gradient points share a y value, so the colour varies only along x.
    // horizontal is true when they share an x value, so the colour varies only along y. A Color
    // sets both.
    if (state != null && paint instanceof GradientPaint) {
      GradientPaint gp = (GradientPaint) paint;
      v = (int) Math.abs(gp.getPoint1().getY() - gp.getPoint2().getY()) == 0;
      horizontal = (int) Math.abs(gp.getPoint1().getX() - gp.getPoint2().getX()) == 0;
    } else if (state != null && paint instanceof Color) {
      v = horizontal = true;
    } else {
      g.setPaint(paint);
      g.fillRect(x, y, w, h);
      return;
    }
    if (!horizontal && !v) {
      // a diagonal gradient cannot be stretched from a thin strip
      g.setPaint(paint);
      g.fillRect(x, y, w, h);
      return;
    }
    // A gradient along x needs a strip as wide as the area and 1 high, a gradient along y needs 1
    // wide and as high as the area, and a colour needs 1 by 1. For a gradient from (0,0) to
    // (100,0) filling 200 by 50, the cache is 200 by 1.
    int cacheW = (horizontal && v) ? cacheReady : (horizontal ? cacheReady : viewBounds.width);
    int cacheH = (horizontal && v) ? cacheReady : (v ? cacheReady : viewBounds.height);

    int transparency = paint.getTransparency();
    // In sandboxed mode, an alpha composite below 1 forces a translucent cache image.
    if (FeatureFlags2.isSandboxed()) {
      if (g.getComposite() instanceof AlphaComposite) {
        if (((AlphaComposite) g.getComposite()).getAlpha() < 1) {
          transparency = Transparency.TRANSLUCENT;
        }
      }
    }

    if (cache == null || (cache.getWidth() != cacheW) || (cache.getHeight() != cacheH)
          || (cache.getColorModel().getTransparency() != transparency)) {
      if (cache != null) {
        ImageUtilities.releaseImage(messages[2], cache);
      }

      if (accelerated) {
        cache = ImageUtilities.createManagedImage(messages[1], cacheW, cacheH, g.getDeviceConfiguration(),
              transparency);
      } else {
        cache = ImageUtilities.createImage(messages[1], cacheW, cacheH, BufferedImage.TYPE_4BYTE_ABGR);
      }
    }

    Graphics2D gCache = cache.createGraphics();
    // Translating by the area's origin lines the paint, which is set in target coordinates, up
    // with the cache's own origin.
    gCache.translate(-viewBounds.x, -viewBounds.y);
    gCache.setPaint(paint);

    // Src replaces the cached pixels rather than blending with what the previous call left there.
    gCache.setComposite(AlphaComposite.Src);
    gCache.fillRect(viewBounds.x, viewBounds.y, cacheW, cacheH);
    gCache.dispose();

    g.drawImage(cache, viewBounds.x, viewBounds.y, viewBounds.width, viewBounds.height, null);
  }

  static {
    String[] decoded = new String[3];
    int stringIndex = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '\u0017';
    int offset = -1;
    if (packedLength > 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int valueIndex = 0;
      do {
        int key;
        switch (valueIndex % 7) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 15;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 4;
          break;
        case 4:
          key = 121;
          break;
        case 5:
          key = 55;
          break;
        default:
          key = 110;
          break;
        }
        chars[valueIndex] = (char) (chars[valueIndex] ^ (61 ^ key));
        valueIndex++;
      } while (valueIndex < chars.length);
      decoded[stringIndex++] = new String(chars).intern();
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
      } else {
        break;
      }
    }
    messages = decoded;
    // accelerated comes from a runtime boolean property and defaults to true. It chooses a managed
    // image over a plain ABGR one.
    cacheReady = 1;
    accelerated = RuntimeEnv.getBooleanProperty(messages[0], true);
  }

}
