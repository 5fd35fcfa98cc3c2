/*
 * Draws a point as a small rendered chart image centered on its screen position. applyTheme must
 * run first: it resolves the pixel size, the shape key and the ShapeIcon that paintBody and
 * createShape rely on, and shape stays null until then. paintBody gathers colors, stroke width and
 * needle data and asks the shared renderer for an image; getCaptionAlt places caption text beside
 * the shape's bounds; reset empties the renderer cache that every instance shares.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ColorStyle;
import com.quarelia.Constants;
import com.quarelia.GraphicsUtil;
import com.quarelia.TextFlowLayout;
import com.quarelia.UiScale;
import com.quarelia.ViewSettings;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import static com.quarelia.util.Palette.baseColor;

public class ValueLabel extends BaseStandardView3 {

   /**
    * Static, so every ValueLabel shares one renderer and its cached images.
    */
   protected static final ChartImageRenderer imageCache = new ChartImageRenderer();

   protected final static int PADDING = 2;

   /** The gap between the shape and its caption. */
   protected int captionGap = PADDING;

   protected int size;

   protected String shapeKey;

   protected ShapeIcon shape;

   public ValueLabel(PointElement pointElement) {
      super(pointElement);
   }

   @Override
   public void applyTheme(ItemRenderer theme) {
      super.applyTheme(theme);
      // Calculate size: Explicit size.
      size = theme.resolve(getChart().getOptions().sizeOption).valueFor(getModel2(), getChart().getOptions().getDefaultSize());

      // Screen scaling is applied before the relative factor below.
      size = UiScale.scaleDimension(size);

      // Calculate size: Relative scaling.
      if (getChart().getOptions().sizeOption.source.getValue().equals(Constants.MissingValue.getText())) {
         // The relative scale applies only when the size option's source is the missing value;
         // size 20 with scale 1.25 becomes 25, and 21 with 1.1 truncates to 23.
         double scale = getChart().getOptions().getScale(getModel2());
         size = (int) (size * scale);
      }

      // Get chart shape that specifies the shape of the whole chart.
      shapeKey = theme.resolve(getChart().getOptions().shapeOption).valueFor(getModel2(), getChart().getOptions().getDefaultShape());
      shape = imageCache.cache.getShape(shapeKey);
   }

   @Override
   public void paintBody(Graphics2D g2d, int index, boolean scale) {
      super.paintBody(g2d, index, scale);
      Bean[] pf = PointElement.getDefaultItems();
      Point2D v = getScreenPoint(getModel().transform);

      // Control fg and bg colors.
      boolean outlined = Constants.Outline.appliesTo(getChart());
      // Index 0 paints with the tinted fill colors; any other index uses the single accent color.
      Color[] fillColorArray = (index != 0) ? new Color[] { ColorStyle.accentColor } : tintColors(fillColors, scale, false);
      // If the fill color is the same as the background, paint the outline.
      if (fillColorArray != null && fillColorArray.length == 1 && getChart().background.matches(fillColorArray[0])) {
         // A lone fill color matching the chart background would vanish, so the outline is forced
         // on.
         outlined = true;
      }
      // Highlight colors are needed only when outlined; the stroke width below likewise falls to 0
      // without an outline.
      Color[] highlightColorArray = !outlined ? null : tintColors(highlightColors, scale, true);

      // Get chart mode.
      String chartMode = getChart().getOptions().chartMode.getValue();
      int chartSize = applyOffset(size, index);

      // Get chart stroke width.
      float strokeWidth = UiScale.scaleFloat(!outlined ? 0.0F : getChart().getOptions().strokeWidth.getValue().floatValue());

      // Get needle information.
      int value = 0;
      String legend = null;
      Color needleC = null;
      // With no items the needle stays at value 0, with no legend and no color.
      if (items.size() > 0) {
         value = getChart().getOptions().needleValue.getValue().intValue();
         legend = getChart().getOptions().legend.getValue();
         // Highlighting wins over selection; each tints the needle at half alpha.
         if (getModel2().isHighlighted()) {
            needleC = ColorUtil.scaleAlpha(ColorStyle.plainColor, 0.5d);
         } else if (getModel2().getSelected()) {
            needleC = ColorUtil.scaleAlpha(baseColor, 0.5d);
         }

      }

      // directional
      boolean rtl = ViewSettings.isRightToLeft(getChart().getLocale());

      // Render chart image.
      BufferedImage image = imageCache.createImage(shapeKey, chartSize, strokeWidth, highlightColorArray, items, value, legend, needleC, fillColorArray, chartMode, rtl);

      // Get bounds for paint.
      int x = (int) (v.getX() - (image.getWidth() / 2));
      // Centers the image on the point using integer halves: width 41 at x=100 gives 100 - 20 =
      // 80.
      int y = (int) (v.getY() - (image.getHeight() / 2));

      // Vector targets get the chart drawn directly as shapes at (x, y), with the transform saved
      // and restored around it.
      if (GraphicsUtil.isVector(g2d)) {
         AffineTransform xform = g2d.getTransform();
         g2d.translate(x, y);
         imageCache.paintImage(shapeKey, chartSize, chartSize, strokeWidth, highlightColorArray, items, value, legend, needleC, fillColorArray, chartMode, rtl, g2d);
         g2d.setTransform(xform);
         if (pf == null) {
            return;
         }
      }
      g2d.drawImage(image, x, y, null);

   }

   @Override
   public WrappedText getCaptionAlt() {
      final Bean[] pf = PointElement.getDefaultItems();
      final WrappedText caption = getCaption();
      final Font nominalFont = (caption == null ? getChart().getOptions().captionFont.getFont() : caption.settings.font);
      final int captionSize = 500;
      // Caption text is bold and 2 points larger than the caption or option font, and its layout
      // space is a 500 by 500 square.
      final Font captionFont = nominalFont.deriveFont(Font.BOLD, nominalFont.getSize() + 2);

      // Determine bounds of this view.
      Shape coreShape = createShape(1);
      final Rectangle v = coreShape.getBounds();

      // Bounds come from the index-1 shape, moved back by the view's offset.
      v.translate(-getOffset().x, -getOffset().y);

      // Find existing caption bounds, if any.
      Rectangle viewCaptionBounds = (caption == null ? null : caption.settings.bounds);
      if (viewCaptionBounds != null && viewCaptionBounds.width > 0 && viewCaptionBounds.height > 0) {
         // Shrinks the existing caption's own bounds object by one pixel each way, not a copy.
         viewCaptionBounds.setSize(viewCaptionBounds.width - 1, viewCaptionBounds.height - 1);
      }

      // Choose new bounds for the caption.
      Rectangle captionBounds;
      // Candidates follow where the current caption sits relative to the view: above, then right,
      // then left, with below as the fallback; for a view at (100,100,40,40) and gap 2, above
      // gives (-130,-402,500,500) and below gives (-130,142,500,500).
      chooseBounds: {
         if (viewCaptionBounds != null && viewCaptionBounds.y + viewCaptionBounds.height <= v.y) {
            captionBounds = new Rectangle(v.x + v.width / 2 - captionSize / 2, v.y - captionSize - captionGap, captionSize, captionSize);
            if (pf == null) {
               break chooseBounds;
            }
         }
         if (viewCaptionBounds != null && viewCaptionBounds.x >= v.x + v.width) {
            captionBounds = new Rectangle(v.x + v.width + captionGap, v.y + v.height / 2 - captionSize / 2, captionSize, captionSize);
            if (pf == null) {
               break chooseBounds;
            }
         }
         if (viewCaptionBounds != null && viewCaptionBounds.x + viewCaptionBounds.width <= v.x) {
            captionBounds = new Rectangle(v.x - captionSize - captionGap, v.y + v.height / 2 - captionSize / 2, captionSize, captionSize);
            if (pf == null) {
               break chooseBounds;
            }
         }
         captionBounds = new Rectangle(v.x + v.width / 2 - captionSize / 2, v.y + v.height + captionGap, captionSize, captionSize);
      }

      // Text flows around the view's center, (120,120) in that example.
      Point g = new Point(v.x + v.width / 2, v.y + v.height / 2);
      TextFlowLayout layout = new TextFlowLayout(captionBounds, g, true, 10, captionFont);
      return layout.layoutText(getLabel().getText());

   }

   /** The field whose text labels the chart: its point. */
   protected PointElement getLabel() {
      return getModel2();
   }

   @Override
   public String getViewTypeName() {
      return "\n";
   }

   @Override
   public Shape getShape() {
      return createShape(0);
   }

   @Override
   public Shape createShape(int index) {
      Point2D v = getScreenPoint(getModel().transform);
      int x = (int) v.getX();
      int y = (int) v.getY();
      // The hit area is the icon's outline square around the truncated screen point, padded by the
      // configured stroke width.
      float strokeWidth = UiScale.scaleFloat(getChart().getOptions().strokeWidth.getValue().floatValue());
      int chartSize = applyOffset(size, index);
      return shape.outlineAt(x, y, chartSize, strokeWidth);
   }

   @Override
   public void reset() {
      super.reset();
      // The cache is static, so this clears the images for every ValueLabel.
      imageCache.clearCache();
   }
}
