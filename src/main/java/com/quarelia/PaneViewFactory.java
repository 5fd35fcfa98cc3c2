/*
 * Builds the Swing text views for a ComplexTextPane's document, chosen by element name. Each name
 * is compared with entries of a string table to pick a PaneElementView tied to the pane, a
 * paragraph view, a vertical box view, a component view or an icon view. An element with no name,
 * or a name matching no entry, gets a LabelView.
 */
package com.quarelia;

import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

class PaneViewFactory implements ViewFactory
{
   /**
    * Passed to every PaneElementView this factory creates.
    */
   final ComplexTextPane pane;

   PaneViewFactory(ComplexTextPane p)
   {
      pane = p;
   }

   @Override
   public View create(Element elem)
   {
      final String k = elem.getName();
      // A null name skips the table and gets a LabelView.
      if (k != null)
      {
         if (k.equals(strings[2]))
            return new PaneElementView(pane, elem);
         if (k.equals(strings[1]))
            return new ParagraphView(elem);
         if (k.equals(strings[4]))
            return new BoxView(elem, View.Y_AXIS);
         if (k.equals(strings[3]))
            return new ComponentView(elem);
         if (k.equals(strings[0]))
            return new IconView(elem);
      }

      // Default for any name that matches no table entry.
      return new LabelView(elem);
   }
   private static final String[] strings;
   static
   {
      // Two literals fill the five slots; the second unpack call starts at the count the first one
      // returned.
      String[] decoded = new String[5];
      int count = unpack(decoded, 0, "", 4, 20);
      unpack(decoded, count, "", 9, 23);
      strings = decoded;
   }

   // Splits a packed literal into length-prefixed chunks and decodes each into the table
   private static int unpack(String[] out, int count, String packed, int chunkLength, int seed)
   {
      if (packed.isEmpty()) return count;
      int packedLength = packed.length();
      int pos = -1;
      while (true)
      {
         pos++;
         out[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
         pos += chunkLength;
         if (pos >= packedLength)
            return count;
         // Each later chunk's length is the code of the character just before it.
         chunkLength = packed.charAt(pos);
      }
   }

   // XORs every character with the seed and a key cycling over seven values
   private static String decode(String chunk, int seed)
   {
      char[] chars = chunk.toCharArray();
      int idx = 0;
      do
      {
         int key;
         // The key is chosen by index mod 7. Applying the same seed and keys again gives back the
         // input.
         switch (idx % 7)
         {
            case 0:
               key = 110;
               break;
            case 1:
               key = 10;
               break;
            case 2:
               key = 37;
               break;
            case 3:
               key = 112;
               break;
            case 4:
               key = 19;
               break;
            case 5:
               key = 81;
               break;
            default:
               key = 72;
               break;
         }
         chars[idx] ^= (seed ^ key);
         idx++;
      }
      while (idx < chars.length);
      // intern returns one shared instance for equal text.
      return new String(chars).intern();
   }
}
