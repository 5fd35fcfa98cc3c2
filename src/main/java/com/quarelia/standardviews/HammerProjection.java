/*
 * Projects longitude and latitude in degrees onto an ellipse inscribed in the view's bounds and
 * back. The forward direction needs an auxiliary angle with no closed form from latitude. So
 * lazily built static tables sample latitude against normalized vertical position and that angle,
 * and interpolate searches them. selectAt uses closed formulas only, and interpolate passes its
 * two results to moveTo through instance fields. The view can be neither selected nor dragged.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Provider;

import java.awt.geom.Point2D;

public class HammerProjection extends BoundedView {
   static final double sqrt2 = Math.sqrt(2.0D);
   private static final double scaleInv = 1.0D / sqrt2;
   private static final int TABLE_SIZE = 10000;
   /**
    * Normalized vertical positions span -sqrt 2 to sqrt 2, where asinScaled stays within
    * -pi/2..pi/2.
    */
   private static final double minLimit = -1.0D / scaleInv;
   private static final double maxLimit = 1.0D / scaleInv;
   private static float[] xTable;
   private static float[] yTable;
   private static float[] thetaTable;
   /**
    * Outputs of interpolate: resultX is the normalized vertical position and resultY the auxiliary
    * angle, both read right after the call in moveTo.
    */
   private float resultX;
   private float resultY;
   private static final String[] strings140;

   public HammerProjection() {
   }

   public HammerProjection(StandardView7 view) {
      super(view);
   }

   public HammerProjection(float rotation, float x, float y, float width, float height) {
      super(rotation, x, y, width, height);
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof HammerProjection)) {
         return false;
      } else {
         return super.equals(other);
      }
   }

   @Override
   public Provider get2() {
      return new HammerProjection(this.rotation, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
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
    * After the sqrt 2 factors cancel, x is halfWidth * longitude * cos(theta) / pi, so at the
    * equator longitude 90 degrees lands halfWidth / 2 right of center. y is halfHeight * resultX /
    * sqrt 2, reaching the bounds' edges at the table ends and growing with latitude.
    */
   @Override
   public void moveTo(Point2D.Float point) {
      float halfWidth = this.bounds.width / 2.0F;
      float halfHeight = this.bounds.height / 2.0F;
      float centerX = (float)this.bounds.getCenterX();
      float centerY = (float)this.bounds.getCenterY();
      double latitude = (double)point.y;
      double longitude = (double)point.x;
      float latitudeRadians = (float)Math.toRadians(latitude);
      float longitudeRadians = (float)Math.toRadians(longitude);
      this.interpolate(latitudeRadians);
      double projectedX = sqrt2 * (double)longitudeRadians * Math.cos((double)this.resultY) / 3.141592653589793D;
      double projectedY = (double)this.resultX;
      point.x = (float)((double)halfWidth * projectedX * scaleInv);
      point.y = (float)((double)halfHeight * projectedY * scaleInv);
      point.x += centerX;
      point.y += centerY;
   }

   /**
    * Undoes the scaling to get normalized positions, recovers the auxiliary angle with asinScaled,
    * derives latitude from it, then divides out cos(theta) for longitude. A normalized vertical
    * value beyond sqrt 2 in magnitude makes Math.asin return NaN.
    */
   @Override
   public void selectAt(Point2D.Float point) {
      float halfWidth = this.bounds.width / 2.0F;
      float halfHeight = this.bounds.height / 2.0F;
      float centerX = (float)this.bounds.getCenterX();
      float centerY = (float)this.bounds.getCenterY();
      double dx = (double)(point.x - centerX);
      double dy = (double)(point.y - centerY);
      dx /= (double)halfWidth * scaleInv;
      dy /= (double)halfHeight * scaleInv;
      double theta = asinScaled(dy);
      dy = inverseSine(theta);
      dx = 3.141592653589793D * dx / (sqrt2 * Math.cos(theta));
      point.x = (float)Math.toDegrees(dx);
      point.y = (float)Math.toDegrees(dy);
   }

   /**
    * Built once on first use; a non-null xTable marks the tables ready. Each of the 10000 entries
    * samples x evenly between the limits and stores theta = asin(x / sqrt 2) and latitude asin((2
    * theta + sin 2 theta) / pi). So yTable rises from about -pi/2 to pi/2.
    */
   private static void buildTables() {
      if (xTable == null) {
         xTable = new float[10000];
         yTable = new float[10000];
         thetaTable = new float[10000];

         for(int i = 0; i < xTable.length; ++i) {
            double x = minLimit + (maxLimit - minLimit) * (double)i / (double)(xTable.length - 1);
            xTable[i] = (float)x;
            thetaTable[i] = (float)asinScaled(x);
            yTable[i] = (float)inverseSine((double)thetaTable[i]);
         }
      }

   }

   private static double asinScaled(double value) {
      return Math.asin(value * scaleInv);
   }

   /**
    * Rounds the result to float precision before it widens back to double.
    */
   private static double inverseSine(double value) {
      return (float)Math.asin((2.0D * value + Math.sin(2.0D * value)) / 3.141592653589793D);
   }

   /**
    * Latitudes outside the table range clamp to the first or last entry. Otherwise a linear scan
    * finds the first neighbouring pair that brackets the latitude in either order, and both
    * outputs are interpolated by the same fraction. A NaN latitude fails every comparison and
    * reaches the exception.
    */
   private void interpolate(float latitude) {
      buildTables();
      if (latitude < yTable[0]) {
         this.resultX = xTable[0];
         this.resultY = thetaTable[0];
      } else if (latitude > yTable[yTable.length - 1]) {
         this.resultX = xTable[xTable.length - 1];
         this.resultY = thetaTable[thetaTable.length - 1];
      } else {
         for(int i = 1; i < yTable.length; ++i) {
            float yLow = yTable[i - 1];
            float yHigh = yTable[i];
            float xLow = xTable[i - 1];
            float xHigh = xTable[i];
            float thetaLow = thetaTable[i - 1];
            float thetaHigh = thetaTable[i];
            if (yLow <= latitude && latitude <= yHigh || yHigh <= latitude && latitude <= yLow) {
               float fraction = (latitude - yLow) / (yHigh - yLow);
               this.resultY = thetaLow + (thetaHigh - thetaLow) * fraction;
               this.resultX = xLow + (xHigh - xLow) * fraction;
               return;
            }
         }

         throw new RuntimeException(strings140[1] + latitude);
      }

   }

   @Override
   public String getLabel() {
      return this.lookupString(strings140[0]);
   }

   // Decodes the packed string table; each chunk is preceded by its length.
   static {
      String[] decoded = new String[2];
      int index = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\t';
      int offset = -1;
      if (packed.length() != 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            switch (pos % 7) {
            case 0:
               mask = 23;
               break;
            case 1:
               mask = 111;
               break;
            case 2:
               mask = 53;
               break;
            case 3:
               mask = 86;
               break;
            case 4:
               mask = 105;
               break;
            case 5:
               mask = 25;
               break;
            default:
               mask = 89;
               break;
            }
            chars[pos] = (char) (chars[pos] ^ (98 ^ mask));
            pos++;
         } while (pos < chars.length);
         decoded[index++] = new String(chars).intern();
         if ((offset += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(offset);
      }
      strings140 = decoded;
   }
}
