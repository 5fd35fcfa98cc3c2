/*
 * Handles a saved query chosen under this handler's prefix. storeValue copies a named item from
 * the context file's list and applies its query state. It stops with a message at each failed
 * check: no list, unknown name, no copy, or an unreadable copy. The static helpers let a user pick
 * a query name for a file and build the entry or key text for it. Messages come from a string
 * table that decode fills once in the static block.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.MessageDialogs;
import com.quarelia.NamedItemList;
import com.quarelia.ViewTarget;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.util.List;

public final class QueryChooserAction extends ContextHandler {

   /**
    * Holds table slot 12, the same entry the helpers pass to wrapKey, buildEntry and joinKey.
    */
   private static final String baseTitle;
   private static final String[] STRINGS;

   static {
      // the class's string table, stored encoded in two packed blocks
      String[] strings = new String[14];
      // count is the next free slot and is shared by both blocks, so the second block's entries
      // follow the first's.
      int count = 0;
      String packed = "";
      int length = packed.length();
      int segmentLength = 31;
      // pos starts at -1 because each pass increments it first, which also steps over the length
      // character read on the previous pass.
      int pos = -1;
      if (!packed.isEmpty()) while (true) {
         pos++;
         strings[count++] = decode(packed.substring(pos, pos + segmentLength), 64);
         // After a segment is consumed, pos sits on the character giving the next segment's
         // length. The end of the block stops the loop.
         if ((pos += segmentLength) >= length) {
            break;
         }
         segmentLength = packed.charAt(pos);
      }
      packed = "";
      length = packed.length();
      // The second block has the same layout, with its own first length and key.
      segmentLength = 6;
      pos = -1;
      if (!packed.isEmpty()) while (true) {
         pos++;
         strings[count++] = decode(packed.substring(pos, pos + segmentLength), 4);
         if ((pos += segmentLength) >= length) {
            break;
         }
         segmentLength = packed.charAt(pos);
      }
      STRINGS = strings;
      // This must follow the assignment of STRINGS, because reading the table any earlier would
      // hit a null array.
      baseTitle = QueryChooserAction.STRINGS[12];
   }

   /**
    * XORs each char with key XOR a mask chosen by position mod 7, so positions 0, 7 and 14 share a
    * mask. The result is interned.
    */
   private static String decode(final String segment, final int key) {
      char[] chars = segment.toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 121;
               break;
            case 1:
               mask = 60;
               break;
            case 2:
               mask = 31;
               break;
            case 3:
               mask = 78;
               break;
            case 4:
               mask = 65;
               break;
            case 5:
               mask = 53;
               break;
            default:
               mask = 23;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   /**
    * This handler's prefix is slot 9, while the static helpers key their results on slot 12.
    */
   public QueryChooserAction(final AppContext2 context) {
      super(context, STRINGS[9]);
   }

   /**
    * Applies the saved query named by value, or by preset when value is null. A non-null unknown
    * value is not replaced by preset and fails the hasItem check instead.
    */
   @Override
   protected void storeValue(final String preset, String value) {

     NamedItemList list = NamedItemList.getForFile(this.context.getFile(), false);
     // A null list for the context file ends the call with a message before any name is checked.
     if (list == null) {
         MessageDialogs.showMessage(this.context,Messages.get(STRINGS[10]), Messages.get(STRINGS[2]));
         return;
      }

      // make sure it still exists
      if (value == null) {
         value = preset;
      }
      if (!list.hasItem(value)) {
         MessageDialogs.showMessage(this.context,Messages.get(STRINGS[13]), Messages.format(STRINGS[6], new Object[]{value}));
         return;
      }

      // copy it
      ViewTarget query = list.getItemCopy(value, this.context.getFile());
      // getItemCopy can fail even after hasItem succeeded, and that failure gets its own message.
      if (query == null) {
         MessageDialogs.showMessage(this.context, Messages.get(STRINGS[13]), Messages.format(STRINGS[0], new Object[]{value}));
         return;
      }
      
      // make sure we can still read it
      if (!query.canRead(this.context.getFile())) {
         MessageDialogs.showMessage(this.context,Messages.get(STRINGS[13]), Messages.format(STRINGS[8], new Object[]{value}));
         return;
      }

      // choose
      this.context.getQueryController().applyQueryState(query.queryState);
   }

   /**
    * Lets the user pick one of the file's query names and returns null when there are none or when
    * either dialog returns null. Without forEditing, the name is wrapped under slot 12. With it,
    * the user edits default text from formatQueryName, and buildEntry combines slot 12, the name
    * and the edited text.
    */
   public static String chooseQuery(final Component parent, final DataTable2 file0, final boolean forEditing) {

      List<String> queries = NamedItemList.getForFile(file0, true).listNames();
      // With no saved queries, a message replaces the choice dialog.
      if (queries.isEmpty()) {
         MessageDialogs.showMessage(parent, Messages.get(STRINGS[7]), Messages.get(STRINGS[11]));
         return null;
      } else {
         String value =
             MessageDialogs.chooseValue(parent, Messages.get(STRINGS[3]), Messages.get(STRINGS[1]), queries.toArray(new String[queries.size()]), MessageDialogs.CHOICE_TYPE,
                 MessageDialogs.CHOICE_OPTIONS);
         if (value == null) {
            return null;
         }

         if (!forEditing) {
            return ContextHandler.wrapKey(QueryChooserAction.STRINGS[12], value);
         }

         String message = QueryChooserAction.formatQueryName(value);
         String edited = MessageDialogs.askValue(parent, Messages.get(STRINGS[3]), Messages.get(STRINGS[5]), message);
         if (edited == null) {
            return null;
         }

         return ContextHandler.buildEntry(QueryChooserAction.STRINGS[12], value, edited);
      }
   }

   /**
    * Fills the name into a message pattern from the table. chooseQuery offers the result as
    * default text for editing.
    */
   static public String formatQueryName(final String name) {
      return Messages.format(STRINGS[4], new Object[]{name});
   }

   /**
    * Link target for a query: slot 12 joined with the encoded value through joinKey.
    */
   static public String formatQueryMessage(final String value) {
      return ContextHandler.joinKey(STRINGS[12], value);
   }
}
