/*
 * Maps longitude and latitude in degrees linearly onto the view's bounding rectangle and back, so
 * the full 360 by 180 degree globe fills the bounds exactly. moveTo converts geographic
 * coordinates to view coordinates in place and selectAt does the reverse. fitToPoints derives the
 * bounds from two pairs of matching view and geographic points. The view can be neither selected
 * nor dragged.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Provider;
import com.quarelia.util.Messages;

import java.awt.geom.Point2D;

public class EquirectangularProjection extends BoundedView {
   private static final String typeName;

   public EquirectangularProjection() {
   }

   public EquirectangularProjection(float rotation, float x, float y, float width, float height) {
      super(rotation, x, y, width, height);
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof EquirectangularProjection ? super.equals(other) : false;
   }

   @Override
   public Provider get2() {
      return new EquirectangularProjection(this.rotation, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean isDraggable() {
      return false;
   }

   /**
    * Shifts into 0..360 and 0..180, normalizes, scales to the bounds and offsets. With bounds at
    * 0,0 of size 720 by 360, longitude 90 and latitude 0 become x = (90+180)/360*720 = 540 and y =
    * 180.
    */
   @Override
   public void moveTo(Point2D.Float point) {
      point.x += 180.0F;
      point.y += 90.0F;
      point.x /= 360.0F;
      point.y /= 180.0F;
      point.x *= this.bounds.width;
      point.y *= this.bounds.height;
      point.x += this.bounds.x;
      point.y += this.bounds.y;
   }

   /**
    * Undoes each step of moveTo in reverse order, so the bounds need nonzero width and height.
    */
   @Override
   public void selectAt(Point2D.Float point) {
      point.x -= this.bounds.x;
      point.y -= this.bounds.y;
      point.x /= this.bounds.width;
      point.y /= this.bounds.height;
      point.x *= 360.0F;
      point.y *= 180.0F;
      point.x -= 180.0F;
      point.y -= 90.0F;
   }

   /**
    * The first and third points are view coordinates, and the second and fourth are the geographic
    * coordinates matching them. View x 0 at longitude -180 and view x 360 at longitude 180 give x
    * = 0 and width = 360.
    */
   public void fitToPoints(Point2D.Float first, Point2D.Float second, Point2D.Float third, Point2D.Float fourth) {
      super.bounds.x = solveOffset(true, first, second, third, fourth, -180.0F);
      super.bounds.y = solveOffset(false, first, second, third, fourth, -90.0F);
      super.bounds.width = solveScale(true, first, second, third, fourth, 360.0F);
      super.bounds.height = solveScale(false, first, second, third, fourth, 180.0F);
   }

   /**
    * Solves view = offset + (geo - origin) * scale / span for the offset, so a geographic value
    * equal to origin lands on the returned edge.
    */
   public static float solveOffset(boolean useX, Point2D.Float first, Point2D.Float second, Point2D.Float third, Point2D.Float fourth, float origin) {
      float a = pickCoordinate(first, useX);
      float b = pickCoordinate(second, useX);
      float c = pickCoordinate(third, useX);
      float d = pickCoordinate(fourth, useX);
      return (c * b - a * d - origin * (c - a)) / (b - d);
   }

   /**
    * Span times view distance over geographic distance; equal geographic values on the axis divide
    * by zero and give an infinite or NaN float.
    */
   public static float solveScale(boolean useX, Point2D.Float first, Point2D.Float second, Point2D.Float third, Point2D.Float fourth, float span) {
      float a = pickCoordinate(first, useX);
      float b = pickCoordinate(second, useX);
      float c = pickCoordinate(third, useX);
      float d = pickCoordinate(fourth, useX);
      return span * (c - a) / (d - b);
   }

   private static float pickCoordinate(Point2D.Float point, boolean useX) {
      return useX ? point.x : point.y;
   }

   @Override
   public String getLabel() {
      return Messages.translate(typeName);
   }

   // Decodes the encoded label key.
   static {
      char[] chars = "".toCharArray();
      int pos = 0;
      if (chars.length > 0) do {
         int mask;
         switch (pos % 7) {
         case 0:
            mask = 21;
            break;
         case 1:
            mask = 80;
            break;
         case 2:
            mask = 28;
            break;
         case 3:
            mask = 108;
            break;
         case 4:
            mask = 88;
            break;
         case 5:
            mask = 52;
            break;
         default:
            mask = 66;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ (24 ^ mask));
         pos++;
      } while (pos < chars.length);
      typeName = new String(chars).intern();
   }
}
