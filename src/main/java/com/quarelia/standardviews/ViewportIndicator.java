/*
 * Paints a viewport marker over a chart, shading in translucent gray the part of the owner's plot
 * area outside the parent view's visible bounds and outlining those bounds in black. The shaded
 * region is built in the owner's coordinate space and then mapped through frame. The bounds
 * rectangle is mapped in place and then clipped to the owner's component size.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.StandardView2;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

class ViewportIndicator extends StandardView2 {
   final ChartView owner;

   ViewportIndicator(ChartView owner, ChartHost host, String name) {
      super(host, name);
      this.owner = owner;
   }

   @Override
   public void paint(Graphics2D graphics) {
      boolean windowed = StandardViewFlags.isWindowed();
      if(!this.owner.isFastRendering()) {
         graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
      }

      Rectangle2D.Float viewport = this.owner.getParentView().getViewBounds();
      Area outside = new Area(this.owner.getPlotArea());
      outside.subtract(new Area(viewport));
      Shape shaded = this.frame.transformShape(outside);
      this.frame.transformRect(viewport, viewport);
      // Clips the outline to the component rectangle at the origin, so the frame stays on screen
      // when the viewport extends past the chart.
      Rectangle2D.intersect(viewport, new Rectangle(this.owner.getSize()), viewport);
      Composite oldComposite = graphics.getComposite();
      graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4F));
      graphics.setColor(Color.gray);
      graphics.fill(shaded);
      // Restoring the composite before drawing keeps the outline fully opaque.
      graphics.setComposite(oldComposite);
      // The 2-pixel outline is drawn with antialiasing off and pure stroke control, even when fast
      // rendering is off.
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
      graphics.setColor(Color.black);
      graphics.setStroke(new BasicStroke(2.0F));
      graphics.draw(viewport);
      // mark a tiny viewport with a circle so it stays visible
      if((double)(viewport.width * viewport.height) < 200.0D) {
         if(!this.owner.isFastRendering()) {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         }

         graphics.setStroke(new BasicStroke(1.0F));
         // The radius is 2.5 times the longer side but at least 8: a 10×15 viewport (150 px²) gets
         // radius 37.5, a 2×2 one gets radius 8, and the circle is centred on the viewport.
         float radius = Math.max(Math.max(viewport.width, viewport.height) * 2.5F, 8.0F);
         float centerX = viewport.x + viewport.width / 2.0F;
         float centerY = viewport.y + viewport.height / 2.0F;
         graphics.draw(new Ellipse2D.Float(centerX - radius, centerY - radius, radius * 2.0F, radius * 2.0F));
      }

      if(!windowed) {
         Bean.setStringCache(new String[5]);
      }

   }
}
