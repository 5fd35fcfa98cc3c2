/*
 * Turns an HSB colour into a grey in place: the hue is left as is, saturation is set to zero and
 * brightness is recomputed from the RGB form. The label returned by describe is built once, in the
 * static initializer.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.util.HsbColor;
import com.quarelia.util.Transformable;

class ColorAdjuster implements Transformable
{
   @Override
   public void apply( float[] hsb )
   {
      // The RGB channels are read before saturation is cleared because brightness is derived from
      // them; for example, pure red (255, 0, 0) gives 255 / 765 ≈ 0.333, and 765 is 3 × 255, so
      // the result stays within 0 to 1.
      Color temp = new HsbColor( hsb[0], hsb[1], hsb[2] ).toColor();
      hsb[1] = 0;
      // brightness becomes the mean of the RGB channels
      hsb[2] = ( temp.getRed() + temp.getBlue() + temp.getGreen() ) / 765.0F;
   }

   @Override
   public String describe()
   {
      return ColorAdjuster.label;
   }

   private final static String label;
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      // strings of at most one character are decoded before the length is checked
      boolean lengthChecked = length > 1;
      // Without the length > 0 guard, an empty array would enter the loop, because lengthChecked
      // starts false, and chars[0] would throw.
      if (length > 0) while (!lengthChecked || index < length) {
         int key;
         switch (index % 7) {
            case 0:
               key = 52;
               break;
            case 1:
               key = 66;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 82;
               break;
            case 4:
               key = 9;
               break;
            case 5:
               key = 107;
               break;
            default:
               key = 89;
               break;
         }
         // Each character is XORed with 24 ^ key, where key cycles through seven values by index
         // mod 7.
         chars[index] = (char) (chars[index] ^ (24 ^ key));
         index++;
         lengthChecked = true;
      }
      label = new String(chars).intern();
   }
}
