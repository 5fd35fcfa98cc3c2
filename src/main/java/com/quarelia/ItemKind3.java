/*
 * Display item kind for publish targets, shared through one instance. Its name is looked up
 * through Messages with a key from the string table, its icon key comes from the same table, and
 * component creation is passed straight to PublishOptionsPanel. The static initializer sets the
 * static name, decodes the table, and only then creates INSTANCE, so the instance never runs
 * before the table exists.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

public class ItemKind3 extends AbstractDisplayItem<ItemKind3, PublishTarget, PublishOptionsPanel> {
   // -----------------
   // Singleton pattern
   // -----------------

   public static final ItemKind3 INSTANCE;

   // Ensure no-one else can construct it.
   private ItemKind3() {
   }

   // --------
   // Metadata
   // --------

   @Override
   public String getName() {
       // The table holds the message key, not the display text itself.
       return Messages.get(strings[0]);
   }

   @Override
   public String getIconKey() {
       return strings[1];
   }

   @Override
   public PublishTarget getParentItem() {
       // Each call returns a new PublishTarget, so callers cannot rely on getting the same object
       // back.
       return new PublishTarget();
   }

   // ---------------
   // Other overrides
   // ---------------

   @Override
   public PublishOptionsPanel createComponent(
      final Owner2 owner, final EditorFactory actionContext, NameFilter3[] dynaTabs, NameFilter3 item, boolean isEditMode,
      final boolean fullnameShown) {
      return new PublishOptionsPanel(
         owner, actionContext, dynaTabs, item, isEditMode, fullnameShown);
   }

   /**
    * Static and unrelated to getName; it is set by setName and read back by getName9.
    */
   private static String name;

   private static final String[] strings;

   public static void setName(final String name) {
      ItemKind3.name = name;
   }

   public static String getName9() {
      return name;
   }

   static {
      final String[] decoded = new String[2];
      int count = 0;
      // Encoded block of length-prefixed segments
      final String block = "";
      final int length = block.length();
      // The name is set before decoding, so getName9 never returns the default null after class
      // loading.
      setName("");
      int segmentLength = '\u001b';
      int pos = -1;
      // The length check skips decoding entirely when the block has no characters.
      if (block.length() != 0) while (true) {
         pos++;
         final char[] chars = block.substring(pos, pos + segmentLength).toCharArray();
         int index = 0;
         do {
            final int mask;
            switch (index % 7) {
               case 0:
                  mask = 25;
                  break;
               case 1:
                  mask = 16;
                  break;
               case 2:
                  mask = 78;
                  break;
               case 3:
                  mask = 2;
                  break;
               case 4:
                  mask = 28;
                  break;
               case 5:
                  mask = 71;
                  break;
               default:
                  mask = 73;
                  break;
            }
            // Each character is XORed with the fixed key 37 combined with a mask that cycles every
            // seven positions.
            chars[index] = (char) (chars[index] ^ (37 ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += segmentLength;
         if (pos >= length) {
            break;
         }
         // The character after each segment gives the length of the next one.
         segmentLength = block.charAt(pos);
      }
      strings = decoded;
      // Created last so that getName and getIconKey always find the table filled.
      INSTANCE = new ItemKind3();
   }
}
