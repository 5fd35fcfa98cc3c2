/*
 * ImageIcon over a BufferedImage, or over a fallback icon when built without one, whose reported
 * and painted size is the image size times an effective scale. That scale combines the per-icon
 * scale, UiScale and a shrink-to-fit against boundSize. Painting keeps a scaled copy in
 * scaledImage and, for a Transformable, a colour-filtered copy per describe() key, rebuilding
 * either when its size no longer matches. Replaced images are handed to
 * ImageUtilities.releaseImage with one of three tags. Static ColorTransform presets are exposed
 * for callers.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.quarelia.util.ColorTransform;
import com.quarelia.util.ImageFactory;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Transformable;

public class ScalableImageIcon extends ImageIcon implements PaintableIcon {
   /**
    * Null only after the no-arg constructor; every size and paint method then defers to
    * fallbackIcon.
    */
   private final BufferedImage image;
   /**
    * DEFAULT_ICON from the no-arg constructor, null otherwise; isFallback tests identity with
    * DEFAULT_ICON.
    */
   private final Icon fallbackIcon;
   /**
    * Optional box used only to shrink, never to enlarge; see getEffectiveScale.
    */
   private Dimension boundSize = null;
   /**
    * Raises the reported icon size but not the painted image size, so the image is centred in the
    * larger area.
    */
   private Dimension minSize = null;
   private boolean scalingEnabled = true;
   private float scale = 1.0F;
   private Transformable overlay;
   /**
    * Filtered copies keyed by Transformable.describe(), so two transforms with equal descriptions
    * share one entry.
    */
   private final Map<String, BufferedImage> filteredImages = new HashMap();
   /**
    * One filter instance reused for every transform; its delegate is switched just before each
    * filtering.
    */
   private final com.quarelia.util.DelegatingColorFilter colorFilter = new com.quarelia.util.DelegatingColorFilter();
   /**
    * Valid only for the width and height it was built at; checked against them on every paint.
    */
   private BufferedImage scaledImage;
   private static final String[] RELEASE_TAGS;
   public static final Transformable primaryStyle;
   public static final Transformable secondaryStyle;
   public static final Transformable accentStyle;
   public static final ColorTransform defaultStyle;
   public static final Transformable plainStyle;
   public static final Transformable emphasisStyle;
   public static final Transformable strongStyle;

   /**
    * Multiplies scale by UiScale, then by the smaller bound ratio if either is below 1. For a
    * 64x32 image, boundSize 32x32, scale 1 and UiScale 1.5, the ratios are 0.5 and 1.0, so the
    * factor is 0.75, giving 48x24. The ratios use the unscaled image size.
    */
   protected float getEffectiveScale() {
      // With scaling off, boundSize is ignored as well.
      if (!this.scalingEnabled) {
         return 1.0F;
      } else {
         float factor = this.scale * UiScale.getScaleValue();
         if (this.boundSize != null && this.image != null) {
            float widthRatio = (float)this.boundSize.width / (float)this.image.getWidth();
            float heightRatio = (float)this.boundSize.height / (float)this.image.getHeight();
            if (widthRatio < 1.0F || heightRatio < 1.0F) {
               float ratio = Math.min(widthRatio, heightRatio);
               factor *= ratio;
            }
         }

         return factor;
      }
   }

   public ScalableImageIcon() {
      this.image = null;
      this.fallbackIcon = com.quarelia.util.IconLoader.DEFAULT_ICON;
   }

   public ScalableImageIcon(BufferedImage image, String description) {
      this(image);
      this.setDescription(description);
   }

   public ScalableImageIcon(BufferedImage image) {
      super(image);
      this.image = image;
      this.fallbackIcon = null;
   }

   public void setBoundSize(Dimension boundSize) {
      this.boundSize = boundSize;
   }

   public void setMinSize(Dimension minSize) {
      this.minSize = minSize;
   }

   public void setScalingEnabled(boolean scalingEnabled) {
      this.scalingEnabled = scalingEnabled;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   /**
    * Drops the cached scaled copy so the next paint rebuilds it; filtered copies are left in
    * place.
    */
   public void setOverlay(Transformable overlay) {
      this.overlay = overlay;
      ImageUtilities.releaseImage(RELEASE_TAGS[0], this.scaledImage);
      this.scaledImage = null;
   }

   public boolean isFallback() {
      return this.fallbackIcon == com.quarelia.util.IconLoader.DEFAULT_ICON;
   }

   @Override
   public int getIconWidth() {
      if (this.image == null) {
         return this.fallbackIcon.getIconWidth();
      } else {
         // minSize applies before scaling: a 16-pixel image with minSize width 24 and effective
         // scale 2 reports 48. The float product is truncated by the int cast.
         int width = this.image.getWidth();
         if (this.minSize != null) {
            width = Math.max(width, this.minSize.width);
         }

         return (int)((float)width * this.getEffectiveScale());
      }
   }

   @Override
   public int getIconHeight() {
      if (this.image == null) {
         return this.fallbackIcon.getIconHeight();
      } else {
         int height = this.image.getHeight();
         if (this.minSize != null) {
            height = Math.max(height, this.minSize.height);
         }

         return (int)((float)height * this.getEffectiveScale());
      }
   }

   @Override
   public void paintIcon(Component component, Graphics graphics, int x, int y) {
      this.paintIcon2(component, graphics, x, y, this.overlay);
   }

   /**
    * Draws at the image's own scaled size, centred inside the possibly larger icon size. It reuses
    * or rebuilds the scaled copy, then applies the optional transform to that copy.
    */
   @Override
   public void paintIcon2(Component component, Graphics graphics, int x, int y, Transformable transform) {
      int[] flags = ComponentUtil.snapshot();
      Graphics2D g2 = (Graphics2D)graphics;
      if (this.image == null) {
         this.fallbackIcon.paintIcon(component, g2, x, y);
      } else {
         BufferedImage source = this.image;
         int width = (int)((float)this.image.getWidth() * this.getEffectiveScale());
         int height = (int)((float)this.image.getHeight() * this.getEffectiveScale());
         // Centring example: 16x16 image, minSize 24x24, scale 1 gives width 16 against icon width
         // 24, so x moves right by 4.
         if (width < this.getIconWidth()) {
            x += (this.getIconWidth() - width) / 2;
         }

         if (height < this.getIconHeight()) {
            y += (this.getIconHeight() - height) / 2;
         }

         // Rescaling happens only when the target size differs from the image. A cached copy of
         // another size is released and replaced, so at most one scaled copy is held.
         if (this.image.getWidth() != width || this.image.getHeight() != height) {
            if (this.scaledImage != null && (this.scaledImage.getWidth() != width || this.scaledImage.getHeight() != height)) {
               ImageUtilities.releaseImage(RELEASE_TAGS[1], this.scaledImage);
               this.scaledImage = null;
            }

            if (this.scaledImage == null) {
               this.scaledImage = ImageFactory.scaleToSize(source, width, height, g2.getDeviceConfiguration(), ImageFactory.SMOOTH);
            }

            source = this.scaledImage;
         }

         // The filter runs on the already scaled source, so a cached filtered image is reused only
         // when its size matches the current target; otherwise it is released and rebuilt.
         if (transform != null) {
            String key = transform.describe();
            BufferedImage filtered = this.filteredImages.get(key);
            if (filtered != null && (filtered.getWidth() != width || filtered.getHeight() != height)) {
               ImageUtilities.releaseImage(RELEASE_TAGS[2], filtered);
               filtered = null;
            }

            if (filtered == null) {
               this.colorFilter.setDelegate(transform);
               filtered = ImageUtilities.filterImage(source, this.colorFilter, g2.getDeviceConfiguration());
               this.filteredImages.put(key, filtered);
            }

            source = filtered;
         }

         // The source already has the target width and height, and nearest-neighbour interpolation
         // keeps its pixels as they are.
         g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
         // When GraphicsUtil.needsWhiteBackground reports true, transparent pixels are drawn over
         // white.
         if (GraphicsUtil.needsWhiteBackground(g2)) {
            g2.drawImage(source, x, y, width, height, Color.WHITE, null);
            if (flags != null) {
               return;
            }
         }

         g2.drawImage(source, x, y, width, height, null);
      }
   }

   static {
      // the tags are stored XOR-encoded, each preceded by its length
      String[] strings = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char partLength = 20;
      // Starting at -1 lets the offset++ at the top of each pass skip the length character; on the
      // first pass it lands on 0. Example: after a 20-char first chunk, offset is 20, the length
      // is read there, and the next chunk starts at 21.
      int offset = -1;

      if (packed.length() != 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int length = chars.length;
         int index = 0;
         do {
            int key;
            switch (index % 7) {
               case 0:
                  key = 102;
                  break;
               case 1:
                  key = 73;
                  break;
               case 2:
                  key = 115;
                  break;
               case 3:
                  key = 48;
                  break;
               case 4:
                  key = 120;
                  break;
               case 5:
                  key = 92;
                  break;
               default:
                  key = 29;
                  break;
            }
            // Each chunk character is XORed with 52 ^ key, the key cycling through seven values by
            // index modulo 7.
            chars[index] = (char)(chars[index] ^ (52 ^ key));
            index++;
         } while (index < length);

         strings[count++] = new String(chars).intern();
         offset += partLength;
         if (offset >= packedLength) {
            break;
         }

         partLength = packed.charAt(offset);
      }

      RELEASE_TAGS = strings;
      // Seven shared presets, all built with the same first argument. defaultStyle is typed as
      // ColorTransform and the rest as Transformable, so only defaultStyle exposes
      // ColorTransform's own members without a cast.
      primaryStyle = new ColorTransform(0.84F, 1.0F, 1.0F, 0.0F, 0.6F);
      secondaryStyle = new ColorTransform(0.84F, 0.5F, 0.5F, 0.6F, 1.0F);
      accentStyle = new ColorTransform(0.84F, 0.8F, 0.8F, 0.9F, 1.0F);
      defaultStyle = new ColorTransform(0.84F, 0.9F, 0.9F, 1.3F, 1.0F);
      plainStyle = new ColorTransform(0.84F, 1.0F, 1.0F, 1.0F, 1.0F);
      emphasisStyle = new ColorTransform(0.84F, 5.0F, 1.5F, 2.0F, 1.0F);
      strongStyle = new ColorTransform(0.84F, 8.0F, 1.8F, 3.0F, 1.0F);
   }
}
