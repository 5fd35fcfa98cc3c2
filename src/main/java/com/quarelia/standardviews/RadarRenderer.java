package com.quarelia.standardviews;

import com.quarelia.RenderSupport;
import com.quarelia.ScreenScale;
import com.quarelia.standardviews.common.TableLabelLayer;
import com.quarelia.util.ObjectGrid;

import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

public class RadarRenderer extends TableLabelLayer {
   private final ChartCanvas model;
   private static final Object highlightKey;
   private static final Object boundsKey;
   private static final Object gridKey;

   public RadarRenderer(final ChartCanvas model) {
      super(model);
      this.model = model;
   }

   @Override
   protected boolean isWrapper(final Object key) {
      if (key == RadarRenderer.highlightKey || key == RadarRenderer.gridKey || key == RadarRenderer.boundsKey) {
         return true;
      }
      return super.isWrapper(key);
   }

   @Override
   protected boolean isEnabled() {
      return true;
   }

   private boolean hasSelection() {
      return this.model.selection != null && this.model.selection.isVisible();
   }

   private boolean isLabelVisible() {
      return FilterOperator.LABEL.isShownOn(this.model, RenderSupport.RenderHelper.isActive(this.model));
   }

   private boolean isValueVisible() {
      return FilterOperator.VALUE.isShownOn(this.model, RenderSupport.RenderHelper.isActive(this.model));
   }

   @Override
   protected void addShapesTo(final ObjectGrid shapes) {

      if (this.hasSelection()) {
         final Line2D.Double line = this.model.selection.getLine();
         if (line != null) {
            final BasicStroke stroke = new BasicStroke(ScreenScale.scaleDimension(2));
            final Shape shape = stroke.createStrokedShape(line);
            shapes.markShapeWith(shape, RadarRenderer.highlightKey);
         }
         final Rectangle rectangle = this.model.selection.getRectangle();
         if (rectangle != null) {
            shapes.markShapeWith(rectangle, RadarRenderer.highlightKey);
         }
      }

      if (this.isLabelVisible() && this.model.labelArea != null) {
         shapes.markShapeWith(this.model.labelArea.getBounds(), RadarRenderer.boundsKey);
      }
      if (this.isValueVisible() && this.model.valueArea != null) {
         shapes.markShapeWith(this.model.valueArea.getBounds(), RadarRenderer.boundsKey);
      }
      this.model.ensureLayout();
      this.model.grid.addShapes(this.model.getPlotArea(), false, shapes, RadarRenderer.gridKey);

      super.addShapesTo(shapes);
   }

   static {
      // Decodes the packed string table: each segment is followed by the length of the next one.
      final String[] decoded = new String[3];
      int count = 0;
      final String packed = "";
      final int packedLength = "".length();
      char segmentLength = '\u000b';
      int offset = -1;
      if (packed.length() != 0) while (true) {
         offset++;
         final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
         int index = 0;
         do {
            final int mask;
            switch (index % 7) {
            case 0:
               mask = 124;
               break;
            case 1:
               mask = 118;
               break;
            case 2:
               mask = 96;
               break;
            case 3:
               mask = 96;
               break;
            case 4:
               mask = 86;
               break;
            case 5:
               mask = 84;
               break;
            default:
               mask = 72;
               break;
            }
            chars[index] = (char) (chars[index] ^ (23 ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         offset += segmentLength;
         if (offset >= packedLength) {
            break;
         }
         segmentLength = packed.charAt(offset);
      }
      highlightKey = decoded[2];
      boundsKey = decoded[0];
      gridKey = decoded[1];
   }
}
