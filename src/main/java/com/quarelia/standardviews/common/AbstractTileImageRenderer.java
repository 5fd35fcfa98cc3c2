/*
 * Produces tiled fill images and paints, keeping rendered images in a per-instance cache keyed by
 * a string built from the rendering parameters. getImage builds the key with buildCacheKey and
 * returns a stored image when caching is on. Otherwise it calls the subclass's renderImage and
 * stores the result. createFillPaint picks a plain colour, stripe or slice paint from the fill
 * colours and layout mode. When tiles are given, it lays them out in a grid inside a free region
 * of an image and wraps that image in a TexturePaint. The static initializer fills the keyParts
 * fragment table through unpack before any key is built.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.DominantColors;
import com.quarelia.util.CacheMap;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.ValueUtils;
import com.quarelia.standardviews.ColourStripePaint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractTileImageRenderer {
   /**
    * When false, getImage renders on every call but still stores each new image under its key.
    */
   protected boolean cacheEnabled = true;

   private final CacheMap<String, BufferedImage> imageCache = new CacheMap<>();

   /**
    * Builds one string that identifies a render request. A keyParts fragment opens each section,
    * followed by the text, the pixel width, height and border, the border colours as RGB ints, and
    * the tiles' string forms. Then come the tile padding, mode and pad colour, the region and its
    * mode, the fill colours as RGB ints and the layout mode. fillColours must not be null, because
    * its length is read without a check.
    */
   protected String buildCacheKey(String text, float widthScreen, float heightScreen, float borderThickness, Color[] borderColours, Collection tiles, int padding, String mode, Color padColour, Rectangle region, String regionMode, Color[] fillColours, String layoutMode) {
      Bean[] defaultItems = PointElement.getDefaultItems();
      float widthPixel = 2.0F;
      float heightPixel = 2.0F;
      StringBuilder sb = new StringBuilder();
      // Sizes are doubled and truncated, so widthScreen 10.4 gives 20 and 10.6 gives 21; requests
      // whose doubled sizes truncate to the same ints share a key.
      int width = (int)(widthScreen * widthPixel);
      int height = (int)(heightScreen * heightPixel);
      int border = (int)(borderThickness * heightPixel);
      sb.append(keyParts[2]);
      if (text == null) {
         sb.append(keyParts[11]);
         if (defaultItems != null) {
            sb.append(text);
         }
      } else {
         sb.append(text);
      }

      sb.append("");
      sb.append(keyParts[8] + width + "");
      sb.append(keyParts[1] + height + "");
      sb.append(keyParts[14] + border + "");
      sb.append(keyParts[7]);
      int i;
      borderKey: {
         if (borderColours == null || borderColours.length == 0) {
            sb.append(keyParts[0]);
            if (defaultItems == null) {
               break borderKey;
            }
         }

         i = 0;

         while(i < borderColours.length) {
            if (i != 0) {
               sb.append("");
            }

            sb.append(borderColours[i].getRGB());
            ++i;
            if (defaultItems != null) {
               break;
            }
         }
      }

      sb.append("");
      sb.append(keyParts[6]);
      tileKey: {
         // Padding, mode and pad colour are keyed only when tiles are present, since
         // createFillPaint reads them only in that case.
         if (tiles == null || tiles.size() == 0) {
            sb.append(keyParts[13]);
            if (defaultItems == null) {
               break tileKey;
            }
         }

         ArrayList tileList = new ArrayList(tiles);
         i = 0;

         while(i < tileList.size()) {
            if (i != 0) {
               sb.append("");
            }

            sb.append(tileList.get(i));
            ++i;
            if (defaultItems != null) {
               break;
            }
         }

         sb.append("");
         sb.append(keyParts[16] + padding + "");
         sb.append(keyParts[15] + mode + "");
         if (padColour != null) {
            sb.append(keyParts[12] + padColour + "");
         }
      }

      sb.append(keyParts[5]);
      regionKey: {
         // A null region and one with zero width or height get the same fragment, so they share a
         // key.
         if (region == null || region.width == 0 || region.height == 0) {
            sb.append(keyParts[3]);
            if (defaultItems == null) {
               break regionKey;
            }
         }

         sb.append(region.x + "" + region.y + "" + region.width + "" + region.height);
         sb.append(keyParts[10] + regionMode + "");
      }

      sb.append(keyParts[9]);
      // An empty fill colour array ends the key here, so the layout mode is left out of it.
      if (fillColours.length == 0) {
         sb.append(keyParts[0]);
         if (defaultItems == null) {
            sb.append("");
            return sb.toString();
         }
      }

      i = 0;

      while(i < fillColours.length) {
         if (i != 0) {
            sb.append("");
         }

         sb.append(fillColours[i].getRGB());
         ++i;
         if (defaultItems != null) {
            break;
         }
      }

      sb.append("");
      sb.append(keyParts[4]);
      if (layoutMode == null) {
         sb.append(keyParts[3]);
         if (defaultItems != null) {
            sb.append(layoutMode);
         }
      } else {
         sb.append(layoutMode);
      }

      sb.append("");
      return sb.toString();
   }

   /**
    * Rounds the sum of the two sizes to a positive even pixel count: 3.0 and 4.0 give round(7.1) =
    * 7, which is bumped to 8. A sum rounding to zero or below gives 2; a negative odd result has
    * remainder -1, not 1, so it skips the bump and is then replaced by 2.
    */
   protected int toEvenSize(float page, float screen) {
      int width = Math.round(page + screen + 0.1F);
      if (width % 2 == 1) {
         ++width;
      }

      if (width <= 0) {
         width = 2;
      }

      return width;
   }

   protected abstract BufferedImage renderImage(String text, float widthScreen, float heightScreen, float borderThickness, Color[] borderColours, Collection tiles, int padding, String mode, Color padColour, Rectangle region, String regionMode, Color[] fillColours, String layoutMode, boolean includeTileBackground);

   /**
    * includeTileBackground is passed to renderImage but is not part of the key, so requests that
    * differ only in that flag share one cache entry.
    */
   public BufferedImage getImage(String text, float widthScreen, float heightScreen, float borderThickness, Color[] borderColours, Collection tiles, int padding, String mode, Color padColour, Rectangle region, String regionMode, Color[] fillColours, String layoutMode, boolean includeTileBackground) {
      String key = this.buildCacheKey(text, widthScreen, heightScreen, borderThickness, borderColours, tiles, padding, mode, padColour, region, regionMode, fillColours, layoutMode);
      BufferedImage cachedImage = this.imageCache.get(key);
      if (this.cacheEnabled && cachedImage != null) {
         return cachedImage;
      } else {
         BufferedImage newImage = this.renderImage(text, widthScreen, heightScreen, borderThickness, borderColours, tiles, padding, mode, padColour, region, regionMode, fillColours, layoutMode, includeTileBackground);
         this.imageCache.put(key, newImage);
         return newImage;
      }
   }

   protected void clearCache() {
      this.imageCache.clear();
   }

   /**
    * Returns the colour itself when the array holds exactly one entry; any other length, zero
    * included, goes to a ColourStripePaint built with the colours and 1.
    */
   public Paint createPaint(Color[] colours) {
      Paint result = null;
      if (colours.length == 1) {
         result = colours[0];
      } else {
         ColourStripePaint csp = new ColourStripePaint(colours, 1);
         result = csp.getDefaultPaint();
      }

      return result;
   }

   /**
    * One fill colour is used as is. Otherwise the segmented layout gives a PieSlicePaint sized to
    * the pixel area, the striped layout gives a colour stripe paint, and any other layout gives
    * plain white.
    */
   protected Paint createFillPaint(float widthPixel, float heightPixel, Collection images, int padding, String mode, Color padColour, Rectangle region, String regionMode, Color[] fillColours, String layoutMode, boolean includeTileBackground) {
      Bean[] defaultItems = PointElement.getDefaultItems();
      Paint fillPaint;
      selectPaint: {
         if (fillColours.length == 1) {
            fillPaint = fillColours[0];
            if (defaultItems == null) {
               break selectPaint;
            }
         }

         if (ValueUtils.equalObjects(layoutMode, LayoutMode.segmented.getName())) {
            PieSlicePaint segmentedPaint = new PieSlicePaint(fillColours, (int)widthPixel, (int)heightPixel, includeTileBackground);
            fillPaint = segmentedPaint.getDefaultPaint();
            if (defaultItems == null) {
               break selectPaint;
            }
         }

         if (ValueUtils.equalObjects(layoutMode, LayoutMode.striped.getName())) {
            ColourStripePaint csp = new ColourStripePaint(fillColours, 1);
            fillPaint = csp.getDefaultPaint();
            if (defaultItems != null) {
               fillPaint = Color.WHITE;
            }
         } else {
            fillPaint = Color.WHITE;
         }
      }

      if (images != null && images.size() > 0) {
         // The texture is one pixel larger than the truncated size in each direction, so 40.7 ×
         // 20.2 gives a 41 × 21 image of type 2, TYPE_INT_ARGB.
         BufferedImage image = new BufferedImage((int)widthPixel + 1, (int)heightPixel + 1, 2);
         Graphics2D g2d = image.createGraphics();
         Rectangle trueRegion = new Rectangle(image.getWidth(), image.getHeight());
         // Without a region the tiles fill the whole texture; with one they go into the space
         // beside it chosen by regionMode, which must then be non-null.
         if (region != null) {
            trueRegion = this.computeRegion(trueRegion, region, regionMode);
         }

         // mode must be non-null here because equals is called on it; in tileColour mode each tile
         // cell is first filled with its canvas's border colour.
         BufferedImage patternImage = this.renderTiles(images, trueRegion, padding, mode.equals(LayoutMode.tileColour.getName()), padColour);
         if (mode.equals(LayoutMode.tileColour.getName())) {
            Color borderColour = DominantColors.borderColor(patternImage, 1.0F);
            g2d.setColor(borderColour);
            if (defaultItems != null) {
               g2d.setPaint(fillPaint);
            }
         } else {
            g2d.setPaint(fillPaint);
         }

         g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
         g2d.drawImage(patternImage, trueRegion.x, trueRegion.y, null);
         g2d.dispose();
         // The anchor rectangle matches the image size, so the background and tile pattern repeat
         // once per image across the filled shape.
         return new TexturePaint(image, new Rectangle(image.getWidth(), image.getHeight()));
      }

      return fillPaint;
   }

   /**
    * Returns the part of the container on the named side of the occupied rectangle. above runs
    * from the top down to occupied.y, below from its bottom edge down, left from x 0 to
    * occupied.x, and right from its right edge across. Any other name falls back to
    * computeLargestRegion.
    */
   private Rectangle computeRegion(Rectangle container, Rectangle occupied, String mode) {
      if (mode.equals(LayoutMode.above.getName())) {
         return new Rectangle(0, 0, container.width, occupied.y);
      } else if (mode.equals(LayoutMode.right.getName())) {
         return new Rectangle(occupied.x + occupied.width, 0, container.width - occupied.x - occupied.width, container.height);
      } else if (mode.equals(LayoutMode.below.getName())) {
         return new Rectangle(0, occupied.y + occupied.height, container.width, container.height - occupied.y - occupied.height);
      } else {
         return mode.equals(LayoutMode.left.getName()) ? new Rectangle(0, 0, occupied.x, container.height) : this.computeLargestRegion(container, occupied);
      }
   }

   /**
    * Checks the strips in the order above, below, left, right and keeps the first with the largest
    * area, because only a strictly larger one replaces it. Container 100 × 80 with occupied (20,
    * 10, 50, 30) gives areas 1000, 4000, 1600 and 2400, so the strip below, at y 40, wins.
    */
   private Rectangle computeLargestRegion(Rectangle container, Rectangle occupied) {
      Rectangle largest = new Rectangle(0, 0, container.width, occupied.y);
      Rectangle r2 = new Rectangle(0, occupied.y + occupied.height, container.width, container.height - occupied.y - occupied.height);
      if (this.area(r2) > this.area(largest)) {
         largest = r2;
      }

      Rectangle r3 = new Rectangle(0, 0, occupied.x, container.height);
      if (this.area(r3) > this.area(largest)) {
         largest = r3;
      }

      Rectangle r4 = new Rectangle(occupied.x + occupied.width, 0, container.width - occupied.x - occupied.width, container.height);
      if (this.area(r4) > this.area(largest)) {
         largest = r4;
      }

      return largest;
   }

   private double area(Rectangle r) {
      return r.getWidth() * r.getHeight();
   }

   private BufferedImage renderTiles(Collection images, Rectangle layoutRegion, int padding, boolean showBorder, Color padColour) {
      Bean[] defaultItems = PointElement.getDefaultItems();
      int n = images.size();
      // Picks the column count so that cells come out near square: the region width divided by the
      // side of a square whose area is the region area over n. A 120 × 60 region with 8 tiles
      // gives side sqrt(900) = 30 and 4 columns, then 2 rows of 30 × 30 cells.
      int idealPatternRectBeanpatternBeanCols = (int)Math.round(
         layoutRegion.width / Math.sqrt((float)(layoutRegion.width * layoutRegion.height) / n)
      );
      // Columns are clamped to between 1 and n, and rows are rounded up so every tile gets a cell.
      // Integer division can make the image a few pixels smaller than the region.
      int cols = Math.max(Math.min(n, idealPatternRectBeanpatternBeanCols), 1);
      int rows = (int)Math.ceil((float)n / cols);
      int w = layoutRegion.width / cols;
      int h = layoutRegion.height / rows;
      int patternRectBeanpatternBeanWidth = w * cols;
      int patternRectBeanpatternBeanHeight = h * rows;
      BufferedImage patternImage = new BufferedImage(patternRectBeanpatternBeanWidth, patternRectBeanpatternBeanHeight, 2);
      Graphics2D patternGraphics = patternImage.createGraphics();
      ArrayList tileList = new ArrayList(images);

      int i = 0;
      while(i < n) {
         // Tiles go row by row: tile i sits at column i % cols and row i / cols, so with 4 columns
         // tile 5 starts at (w, h).
         int col = i % cols;
         int row = i / cols;
         int x = col * w;
         int y = row * h;

         // An exception while loading or drawing one tile reaches the outer handler, so the loop
         // moves on and the remaining tiles are still drawn.
         try {
            Color borderColour = null;
            ImageCanvas fi = DataView.getView(tileList.get(i));
            BufferedImage img = fi.scaled(w, h).toBufferedImage();
            if (showBorder) {
               borderColour = fi.getBorderColour();
            }

            try {
               if (borderColour != null) {
                  patternGraphics.setColor(borderColour);
                  patternGraphics.fill(new Rectangle(x, y, w, h));
               }
            } catch (Exception ex) {
               throw passThrough(ex);
            }

            Rectangle targetRect = new Rectangle(x, y, w, h);
            // Padding is capped at half the smaller cell side so the inset rectangle cannot turn
            // negative; padding 10 in a 30 × 30 cell leaves a 10 × 10 area.
            int inset = Math.min(padding, Math.min(targetRect.width / 2, targetRect.height / 2));
            targetRect.grow(-inset, -inset);
            Rectangle dstRect = ScaledImageView.fitRectangleScaled(targetRect, img.getWidth(), img.getHeight(), true, 0.0F, 1.0F);

            try {
               patternGraphics.drawImage(img, dstRect.x, dstRect.y, dstRect.width, dstRect.height, null);
               if (padColour != null) {
                  patternGraphics.setColor(padColour);
                  patternGraphics.fill(dstRect);
               }
            } catch (Exception ex) {
               throw passThrough(ex);
            }
         } catch (Exception ex) {
            // a tile that cannot be loaded or drawn is left empty
         }

         ++i;
         if (defaultItems != null) {
            break;
         }
      }

      return patternImage;
   }

   /**
    * Returns its argument unchanged so call sites can throw it; in renderTiles the outer catch
    * absorbs it.
    */
   private static Exception passThrough(Exception ex) {
      return ex;
   }

   static {
      // The second unpack call starts writing at the index the first one returned, so the two
      // packed strings fill consecutive slots of the 17-entry table.
      String[] parts = new String[17];
      int count = unpack("", 4, 126, parts, 0);
      unpack("", 27, 23, parts, count);
      keyParts = parts;
   }

   // Splits a packed string into length-prefixed fragments and unmasks each one into out
   private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
      // The first fragment's length is firstLength; after each fragment, the next char of packed
      // gives the next length. pos starts at -1, so the increment at the top of the loop steps
      // past that length char. Each char is XORed with seed XOR a mask that cycles through seven
      // values by position. The method returns the next free index in out.
      int length = firstLength;
      int pos = -1;
      if (packed.length() == 0) return count;
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + length).toCharArray();
         int i = 0;
         do {
            int mask;
            switch (i % 7) {
               case 0:
                  mask = 76;
                  break;
               case 1:
                  mask = 11;
                  break;
               case 2:
                  mask = 72;
                  break;
               case 3:
                  mask = 97;
                  break;
               case 4:
                  mask = 97;
                  break;
               case 5:
                  mask = 114;
                  break;
               default:
                  mask = 90;
                  break;
            }
            chars[i] = (char)(chars[i] ^ (seed ^ mask));
            i++;
         } while (i < chars.length);

         out[count++] = new String(chars).intern();
         pos += length;
         if (pos >= packed.length()) {
            return count;
         }

         length = packed.charAt(pos);
      }
   }

   private static final String[] keyParts;
}
