/*
 * Handles a named project chosen under this handler's prefix. storeValue opens an existing project
 * by name, falling back to the preset name and refusing a missing project or the one already
 * current. The static helpers let a user pick a project from a file's registry and build the entry
 * or key text for it. Every message and the prefix come from a string table that the static block
 * fills once through decode.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.MessageDialogs;
import com.quarelia.ProjectRegistry;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.util.List;

public final class ChooseNameAction extends ContextHandler {

   public static final String EMPTY = "";

   /**
    * Filled once in the static block. The constructor and every message lookup index into it.
    */
   private static final String[] STRINGS;

   static {
      // the class's string table, stored encoded in two packed blocks
      String[] strings = new String[12];
      // count is the next free slot and is shared by both blocks, so the second block's entries
      // follow the first's.
      int count = 0;
      String packed = "";
      int length = packed.length();
      int segmentLength = 4;
      // pos starts at -1 because each pass increments it first. On later passes that increment
      // steps over the length character read at the end of the previous pass.
      int pos = -1;
      if (!packed.isEmpty()) while (true) {
         pos++;
         strings[count++] = decode(packed.substring(pos, pos + segmentLength), 112);
         // After a segment is consumed, pos lands on the character that holds the next segment's
         // length. Reaching the end of the block stops the loop.
         if ((pos += segmentLength) >= length) {
            break;
         }
         // The next segment's length is the numeric value of that character.
         segmentLength = packed.charAt(pos);
      }
      packed = "";
      length = packed.length();
      // The second block uses the same layout, with its own first length and key.
      segmentLength = 42;
      pos = -1;
      if (!packed.isEmpty()) while (true) {
         pos++;
         strings[count++] = decode(packed.substring(pos, pos + segmentLength), 28);
         if ((pos += segmentLength) >= length) {
            break;
         }
         segmentLength = packed.charAt(pos);
      }
      STRINGS = strings;
   }

   /**
    * Reverses each char by XOR with key XOR a mask picked by position mod 7, so positions 0, 7 and
    * 14 share a mask. The result is interned, so equal strings share one instance.
    */
   private static String decode(final String segment, final int key) {
      char[] chars = segment.toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 65;
               break;
            case 1:
               mask = 9;
               break;
            case 2:
               mask = 40;
               break;
            case 3:
               mask = 104;
               break;
            case 4:
               mask = 33;
               break;
            case 5:
               mask = 8;
               break;
            default:
               mask = 15;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   /**
    * The prefix this handler answers to is the table's first entry.
    */
   public ChooseNameAction(final AppContext2 context) {
      super(context, STRINGS[0]);
   }

   /**
    * Opens the project named by value, or by preset when value is null or names no registered
    * project.
    */
   @Override
   protected void storeValue(final String preset, String value) {

      ProjectRegistry projectRegistry = this.context.getApplication().getProjectRegistry();

      // make sure it still exists
      if (value == null || projectRegistry.findProject(value) == null) {
         value = preset;
      }
      // Checked again because preset itself may name no project. In that case the user is told and
      // nothing is opened.
      if (projectRegistry.findProject(value) == null) {
         MessageDialogs.showMessage(this.context, Messages.get(STRINGS[9]), Messages.format(STRINGS[1], new Object[]{value}));
         return;
      }

      // make sure we're not using the same as the current project
      if (projectRegistry.getCurrentProject() != null && ValueUtils.equalObjects(value, projectRegistry.getCurrentProject().name)) {
         MessageDialogs.showMessage(this.context, Messages.get(STRINGS[6]), Messages.format(STRINGS[4], new Object[]{value}));
         return;
      }

      // choose
      projectRegistry.open(value, true, true, true, null, null);
   }

   /**
    * Lets the user pick one of the file's project names and returns null when there are none or
    * when either dialog returns null. Without forEditing, the result is the prefix wrapped around
    * the chosen name. With it, the user edits default text from formatName, and the entry combines
    * the prefix, the name and that text.
    */
   public static String chooseName(final Component parent, final DataTable2 file0, final boolean forEditing) {

      List<String> projects = ProjectRegistry.forFile(file0).listProjectNames();
      // An empty list only shows a message, because a choice dialog would have nothing to offer.
      if (projects.isEmpty()) {
         MessageDialogs.showMessage(parent, Messages.get(STRINGS[11]), Messages.get(STRINGS[7]));
         return null;
      } else {
         String value =
             MessageDialogs.chooseValue(parent, Messages.get(STRINGS[8]), Messages.get(STRINGS[3]), projects.toArray(new String[projects.size()]), MessageDialogs.CHOICE_TYPE,
                 MessageDialogs.CHOICE_OPTIONS);
         if (value == null) {
            return null;
         }

         if (!forEditing) {
            return ContextHandler.wrapKey(STRINGS[2], value);
         }

         String message = ChooseNameAction.formatName(value);
         String edited = MessageDialogs.askValue(parent, Messages.get(STRINGS[8]), Messages.get(STRINGS[10]), message);
         if (edited == null) {
            return null;
         }

         return ContextHandler.buildEntry(STRINGS[2], value, edited);
      }
   }

   /**
    * Fills the name into a message pattern from the table. chooseName offers the result as the
    * default text for editing.
    */
   public static String formatName(final String name) {
      return Messages.format(STRINGS[5], new Object[]{name});
   }

   /**
    * Link target for a project name: the prefix joined with the encoded name through joinKey.
    */
   public static String formatPrompt(final String prompt) {
      return ContextHandler.joinKey(STRINGS[2], prompt);
   }
}
