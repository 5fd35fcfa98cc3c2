/*
 * Builds a triangle menu button whose popup holds one or two bold headings and three wheel menu
 * items, each wired to one of the three listeners passed in. All texts come from a static label
 * table filled once at class load by cutting packed strings into chunks and running each through
 * decode. Most entries are then resolved through Messages when the menu is populated.
 */
package com.quarelia;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

class ActionMenuButton extends TriangleMenuButton {
   /**
    * When true, the index 0 heading is shown, followed by the index 8 heading only if a prefix is
    * set; when false, only the index 8 heading appears.
    */
   final boolean includeDefaultItem;
   final ActionListener firstAction;
   final ActionListener secondAction;
   final ActionListener thirdAction;
   private static final String[] menuLabels;

   ActionMenuButton(final String tooltip, final String icon, final boolean includeDefaultItem, final ActionListener firstAction, final ActionListener secondAction, final ActionListener thirdAction) {
      super(tooltip, icon);
      this.includeDefaultItem = includeDefaultItem;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.thirdAction = thirdAction;
   }

   @Override
   protected void populate() {
      final String prefix = OptionBase.getPrefix();
      final Font font = FontManager.getDefaultFont();
      if (this.includeDefaultItem) {
         this.add(ComponentFactory.createBoldLabel(Messages.get(menuLabels[0])));
         if (prefix != null) {
            this.add(ComponentFactory.createBoldLabel(Messages.get(menuLabels[8])));
         }
      }
      else {
         this.add(ComponentFactory.createBoldLabel(Messages.get(menuLabels[8])));
      }
      // Each label joins raw table entries with Messages lookups of other entries in a fixed
      // order; the three items differ only in the entries used and the listener attached.
      final JMenuItem firstItem = new WheelMenuItem(menuLabels[11] + Messages.get(menuLabels[5]) + menuLabels[1] + Messages.get(menuLabels[6]));
      firstItem.addActionListener(this.firstAction);
      firstItem.setFont(font);
      this.add(firstItem);
      final JMenuItem secondItem = new WheelMenuItem(menuLabels[3] + Messages.get(menuLabels[9]) + menuLabels[2] + Messages.get(menuLabels[10]));
      secondItem.addActionListener(this.secondAction);
      secondItem.setFont(font);
      this.add(secondItem);
      final JMenuItem thirdItem = new WheelMenuItem(menuLabels[3] + Messages.get(menuLabels[7]) + menuLabels[2] + Messages.get(menuLabels[4]));
      thirdItem.addActionListener(this.thirdAction);
      thirdItem.setFont(font);
      this.add(thirdItem);
      // With no registry instance, the prefix becomes an empty string, which is non-null, so a
      // later populate with includeDefaultItem true also adds the index 8 heading.
      if (Bean.getRegistryInstance() == null) {
         OptionBase.setPrefix("");
      }
   }

   // Splits two packed blobs into length-prefixed chunks and decodes each chunk.
   static {
      final String[] labels = new String[12];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first chunk's length is given here; each later length is the char just past the
      // previous chunk, and position starts at -1 so the pre-increment reads from index 0.
      char chunkLength = '\u001e';
      int position = -1;
      int key = 56;
      boolean secondBlob = false;
      if (packed.length() > 0) while (true) {
         ++position;
         labels[count++] = decode(packed.substring(position, position + chunkLength), key);
         position += chunkLength;
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }
         // When the first blob runs out, the loop switches once to the second blob with its own
         // key and first length; the flag ends the loop when that one runs out too.
         if (secondBlob) {
            break;
         }
         secondBlob = true;
         packed = "";
         packedLength = "".length();
         chunkLength = '\u0017';
         position = -1;
         key = 37;
      }
      menuLabels = labels;
   }

   /**
    * XORs each char with the key combined with a seven-entry mask that repeats every seven chars,
    * so applying it twice with the same key returns the input.
    */
   private static String decode(final String part, final int key) {
      final int[] masks = {65, 122, 15, 16, 39, 60, 1};
      final char[] chars = part.toCharArray();
      int index = 0;
      do {
         chars[index] = (char)(chars[index] ^ (key ^ masks[index % 7]));
         ++index;
      } while (index < chars.length);
      return new String(chars).intern();
   }
}
