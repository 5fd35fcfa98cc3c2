/*
 * Action that starts a new file search. Its tooltip is the localized message for a key decoded at
 * class load, and when fired it asks the shared ModelFileReader instance for a new search, sets
 * the search type to 1 and opens it in the owning ItemBrowser's folder.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

class NewItemAction extends BaseAction {
   private static final String label;
   final ItemBrowser owner;

   NewItemAction( ItemBrowser owner,  String name,  String command) {
      super(name, command);
      this.owner = owner;
      this.setTooltip( Messages.get(label));
   }

   @Override
   public void actionPerformed( ActionEvent event) {
      FileSearch search = ModelFileReader.instance.newSearch();
      search.type = 1;
      ModelFileReader.instance.open(this.owner.folder, search);
   }

   // Decodes the packed label key.
   static {
      // Each character is XORed with one of seven keys chosen by its position, combined with a
      // constant, and the result is interned into label.
      char[] chars = ""
            .toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         int key;
         switch(index % 7) {
         case 0:
            key = 72;
            break;
         case 1:
            key = 89;
            break;
         case 2:
            key = 90;
            break;
         case 3:
            key = 67;
            break;
         case 4:
            key = 13;
            break;
         case 5:
            key = 53;
            break;
         default:
            key = 76;
         }
         chars[index] = (char)(chars[index] ^ (75 ^ key));
         ++index;
      } while(index < chars.length);

      label = (new String(chars)).intern();
   }
}
