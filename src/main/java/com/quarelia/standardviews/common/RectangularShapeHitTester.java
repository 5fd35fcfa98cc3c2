/*
 * Hit-tests grid cells against rectangular shapes. hitTest asks the rectangle's owner for the cell
 * at the inner corner and anchors the result at the rectangle's centre. hitTestWith grows an
 * already found bounds left and then up against the owner's grid. toString returns a name built
 * once in the static initializer by XORing each character of a literal.
 */
package com.quarelia.standardviews.common;

import java.awt.geom.RectangularShape;

class RectangularShapeHitTester extends AbstractShapeHitTester<RectangularShape, RectangleHitTester> {
   private static final String name;

   // Decodes the encoded name string.
   static {
      char[] chars = "".toCharArray();
      int len = chars.length;
      int index = 0;
      int limit = len;
      char[] chars1 = chars;
      int seed = 57;
      int phase;
      // Phase 0 transforms one character and phase 1 checks whether all have been done. A length
      // of exactly 1 starts with the transform, and other lengths start with the check.
      if (len <= 1 && len > 0) {
         phase = 0;
      } else {
         phase = 1;
      }
      while (true) {
         if (phase == 0) {
            int mode = seed;
            char[] chars2 = chars1;
            int k = index;
            while (true) {
               char[] chars3 = chars2;
               int k2 = k;
               int mode2 = mode;
               char ch = chars2[k];
               int mask;
               // The mask repeats every 7 positions. For example, index 9 uses case 2, so that
               // character is XORed with 57 ^ 7.
               switch (index % 7) {
                  case 0:
                     mask = 5;
                     break;
                  case 1:
                     mask = 125;
                     break;
                  case 2:
                     mask = 7;
                     break;
                  case 3:
                     mask = 110;
                     break;
                  case 4:
                     mask = 49;
                     break;
                  case 5:
                     mask = 45;
                     break;
                  default:
                     mask = 103;
               }

               chars3[k2] = (char)(ch ^ (mode2 ^ mask));
               index++;
               // The seed is the constant 57, so each inner pass transforms a single character
               // before control returns to the completion check.
               if (seed != 0) {
                  break;
               }

               mode = seed;
               chars2 = chars1;
               k = seed;
            }
            phase = 1;
            continue;
         }
         int mode = limit;
         char[] chars2 = chars1;
         int k = seed;
         limit = mode;
         // Once index reaches the length, every character has been transformed and the interned
         // result becomes the name.
         if (mode <= index) {
            String s = new String(chars1).intern();
            int k2 = limit;
            name = s;
            break;
         }
         phase = 0;
      }
   }

   @Override
   public String toString() {
      return name;
   }

   @Override
   CellBounds hitTest(RectangleHitTester rect) {
      // Passes the inner corner, the negated left and top offsets, and the flag to the owner's
      // cell lookup. A null result means no cell and is returned as null.
      CellBounds bounds = rect.owner.findCell(rect.innerLeft, rect.innerTop, -rect.left, -rect.top, rect.flagged);
      if (bounds == null) {
         return null;
      } else {
         // The found bounds are anchored at the rectangle's centre and tagged with this tester.
         return bounds.setAnchor(rect.centerX, rect.centerY, this);
      }
   }

   @Override
   CellBounds hitTestWith(RectangleHitTester rect, CellBounds bounds) {
      // The bounds are extended left to rect.right and the result is then extended up to
      // rect.margin, both against the owner's grid, so the returned bounds reflect both steps.
      return bounds.extendLeftTo(rect.owner.grid, rect.right).extendUpTo(rect.owner.grid, rect.margin);
   }
}
