/*
 * Builds a popup menu lazily, adding one WheelMenuItem per ListItem when populate runs. Each label
 * comes from formatting the shared messageFormat with the item's display name. Each item gets an
 * ItemAction built from this menu and the item. The owner, parent and listener fields are
 * package-visible and are not read in this class.
 */
package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.JMenuItem;

import com.quarelia.util.Messages;

class MatchStrategyTable extends LazyPopupMenu {

   final List<ListItem> items;
   final DataTable2 owner;
   final Component parent;
   final Listener2 listener;

   MatchStrategyTable(String title, List<ListItem> items, DataTable2 owner, Component parent, Listener2 listener) {
      super(title);
      this.items = items;
      this.owner = owner;
      this.parent = parent;
      this.listener = listener;
   }

   @Override
   protected void populate() {
      String[] flags = Flags.current();
      int i = 0;
      while (i < items.size()) {
         ListItem item = items.get(i);
         // The display name is passed as the single argument to Messages.format.
         JMenuItem menuItem = new WheelMenuItem(Messages.format(messageFormat, new Object[]{item.displayName()}));
         menuItem.addActionListener(new ItemAction(this, item));
         add(menuItem);
         i++;
         if (flags != null) {
            break;
         }
      }
   }

   /**
    * Set once by the static block below, before any instance exists, so populate always sees its
    * final value.
    */
   private static final String messageFormat;

   static {
      // XOR-masked text
      int[] mask = {81, 39, 30, 9, 118, 67, 107};
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length != 0) do {
         // The key at index 0 is 21 ^ mask[0] = 21 ^ 81 = 68, and the mask repeats every seven
         // chars.
         chars[index] = (char) (chars[index] ^ (21 ^ mask[index % 7]));
         index++;
      } while (index < chars.length);
      messageFormat = new String(chars).intern();
   }
}
