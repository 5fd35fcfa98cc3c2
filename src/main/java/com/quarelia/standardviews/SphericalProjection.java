/*
 * A Mercator-based projection that applies fixed horizontal and vertical scale factors of 0.87498
 * and 0.8, with its own label and type check in equals. Every constructor applies these factors
 * after the superclass constructor, so copies made by get2 get them too.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Provider;

public class SphericalProjection extends MercatorProjection {
   private static final String typeName;
   private static final float scaleX = 0.87498F;
   private static final float scaleY = 0.8F;

   public SphericalProjection() {
      this.setScale(0.87498F, 0.8F);
   }

   public SphericalProjection(StandardView7 view) {
      super(view);
      this.setScale(0.87498F, 0.8F);
   }

   public SphericalProjection(float rotation, float x, float y, float width, float height) {
      super(rotation, x, y, width, height);
      this.setScale(0.87498F, 0.8F);
   }

   /**
    * Copies rotation and bounds only; the scale is reapplied by the constructor rather than taken
    * from this instance.
    */
   @Override
   public Provider get2() {
      return new SphericalProjection(this.rotation, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
   }

   /**
    * Rejects plain Mercator projections and any other type before the superclass compares the
    * shared view state.
    */
   @Override
   public boolean equals(Object other) {
      return other instanceof SphericalProjection ? super.equals(other) : false;
   }

   @Override
   public String getLabel() {
      return this.lookupString(typeName);
   }

   // Decodes the encoded label key.
   static {
      char[] chars = "".toCharArray();
      int pos = 0;
      if (chars.length > 0) do {
         int mask;
         switch (pos % 7) {
         case 0:
            mask = 61;
            break;
         case 1:
            mask = 62;
            break;
         case 2:
            mask = 116;
            break;
         case 3:
            mask = 111;
            break;
         case 4:
            mask = 23;
            break;
         case 5:
            mask = 7;
            break;
         default:
            mask = 52;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ (107 ^ mask));
         pos++;
      } while (pos < chars.length);
      typeName = new String(chars).intern();
   }
}
