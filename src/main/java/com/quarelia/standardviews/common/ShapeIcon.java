/*
 * Base for Swing icons drawn as a vector shape whose width and height both equal size. Subclasses
 * build their geometry in rebuild, which paintAt runs lazily while the dirty flag is set, so a
 * size change costs nothing until the next paint. Painting moves the graphics to the icon origin,
 * optionally snaps it to the pixel grid for the current stroke width, sets the fill paint, lets
 * paintShape draw, then restores paint and translation. outlineAt gives a hit area centered on a
 * point, by default a square.
 */
package com.quarelia.standardviews.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;

public abstract class ShapeIcon implements Icon {

   protected Paint fillPaint = Color.RED;

   protected Paint strokePaint = Color.BLACK;

   protected float size = 12;

   protected boolean filled = true;

   private boolean enabled = true;

   /**
    * Starts true so the first paint builds the geometry; it is set again only through markDirty,
    * which setSize calls, since paint changes take effect at draw time without a rebuild.
    */
   private boolean dirty = true;

   protected ShapeIcon() {
      super();
   }

   /**
    * Set the fill paint for the icon (default is red).
    * 
    * @see #setFilled
    */
   public void setFillPaint(Paint fillPaint) {
      this.fillPaint = fillPaint;
   }

   public Paint getFillPaint() {
      return fillPaint;
   }

   public void setFilled(boolean filled) {
      this.filled = filled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isActive() {
      return enabled && filled;
   }

   /**
    * Set the stroke paint for the icon (default is black). May be null to prevent stroking.
    */
   public void setStrokePaint(Paint strokePaint) {
      this.strokePaint = strokePaint;
   }

   public Paint getStrokePaint() {
      return strokePaint;
   }

   public void setSize(float size) {
      // An unchanged size returns early so it does not force a rebuild.
      if (this.size == size) {
         return;
      }

      this.size = size;
      markDirty();
   }

   public float getSize() {
      return size;
   }

   public boolean isPixelAligned() {
      return false;
   }

   protected void markDirty() {
      dirty = true;
   }

   protected abstract void rebuild();

   @Override
   public final void paintIcon(Component c, Graphics g, int x, int y) {
      paintAt((Graphics2D) g, (float) x, (float) y);
   }

   /**
    * Paint the icon with its <em>origin</em> located at the given coordinates.
    */
   public final void paintAt(Graphics2D g, int x, int y) {
      paintAt(g, (float) x, (float) y);
   }

   /**
    * Paint the icon with its <em>origin</em> located at the given coordinates.
    */
   public final void paintAt(Graphics2D g, float x, float y) {
      if (dirty) {
         rebuild();
         dirty = false;
      }

      // Align to a particular grid for odd-size lines
      if (isPixelAligned()) {
         Stroke stroke = g.getStroke();
         if (stroke instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) stroke;
            float width = bs.getLineWidth();
            // Widths at or below 0.1 skip snapping; widths between 0.1 and 1 are treated as 1.
            if (width > 0.1f) {
               if (width < 1) {
                  width = 1;
               }
               // Snaps the point so a stroke of this width lands on whole pixels: width 1 at x=10
               // gives round(9.5)+0.5 = 10.5, and width 2 at x=10.3 gives round(9.3)+1 = 10.
               x = Math.round(x - width / 2) + width / 2;
               y = Math.round(y - width / 2) + width / 2;
            }
         }
      }

      g.translate(x, y);
      Paint oldPaint = g.getPaint();

      // The fill paint is set before paintShape, which may switch to the stroke paint; the
      // caller's paint and translation are put back afterwards.
      g.setPaint(fillPaint);
      paintShape(g);
      g.setPaint(oldPaint);
      g.translate(-x, -y);

   }

   protected boolean applyStrokePaint(Graphics2D g) {
      if (strokePaint == null) {
         return false;
      } else {
         g.setPaint(strokePaint);
         return true;
      }
   }

   protected abstract void paintShape(Graphics2D g);

   public float getWidth() {
      return size;
   }

   public float getHeight() {
      return size;
   }

   @Override
   public int getIconWidth() {
      // Truncates toward zero: a size of 12.7 reports 12 pixels.
      return (int) size;
   }

   @Override
   public int getIconHeight() {
      return (int) size;
   }

   public Shape outlineAt(float x, float y, float distanceFromCore, float strokeWidth) {
      if (isPixelAligned()) {
         x = Math.round(x - strokeWidth / 2) + strokeWidth / 2;
         y = Math.round(y - strokeWidth / 2) + strokeWidth / 2;
      }
      // Square of side distanceFromCore + strokeWidth centered on the point: x=y=50, distance 12
      // and stroke 2 give (43, 43, 14, 14).
      final float tmp = distanceFromCore + strokeWidth;
      return createBounds(x - tmp / 2, y - tmp / 2, tmp, tmp, x, y, distanceFromCore, strokeWidth);
   }

   protected RectangularShape createBounds(final float x0, final float y0, final float w, final float h, final float cx, final float cy, final float distanceFromCore,
         final float strokeWidth) {
      return new Rectangle2D.Float(x0, y0, w, h);
   }

   protected abstract Shape createShape();

   private static int[] dataCache;

   public static void setDataCache(int[] dataCache) {
      ShapeIcon.dataCache = dataCache;
   }

   public static int[] getDataCache() {
      return ShapeIcon.dataCache;
   }

   static {
      if (getDataCache() != null) {
         setDataCache(new int[3]);
      }
   }
}
