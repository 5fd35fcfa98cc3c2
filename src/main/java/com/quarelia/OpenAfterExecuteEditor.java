/*
 * Settings panel for the open-after-execute option. It adds one check-box row and a note to the
 * base panel's layout, copies the openFileAfterExecuting flag into the box on load and back on
 * save, and reports the FILE definition kind. Its label and note texts come from a two-entry
 * string table that the static initializer fills once, before any instance exists.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ExecuteAction;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class OpenAfterExecuteEditor extends MetaConfigPanel<DefinitionKind, OpenAfterExecuteSettings, OpenAfterExecuteEditor, FileNameValue, NameEditor2> {
   
   private ThemedCheckBox openFileCheckBox;
   private static final String[] strings;

   // Decodes the string table
   static {
      // Two slots, matching the indices 0 and 1 that buildUi reads.
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 'D';
      int offset = -1;
      // A zero packed length skips decoding and publishes the table as allocated. Otherwise each
      // pass cuts a chunk whose length is the character read just before it (the first length is
      // 'D'), and the pre-increment of offset steps past that length character.
      if (packedLength == 0) strings = decoded; else outer: while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int charCount = chars.length;
         int index = 0;
         int end = charCount;
         char[] buffer = chars;
         int key = 9;
         int state;
         // State 0 rewrites one character and state 1 checks whether the chunk is finished. The
         // two states alternate until each character has been rewritten once.
         if (charCount <= 1) {
            state = 0;
         } else {
            state = 1;
         }
         while (true) {
            if (state == 0) {
               int keyCopy = key;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char[] out = target;
                  int outPos = position;
                  int mix = keyCopy;
                  char original = target[position];
                  int salt;
                  // Each character is XORed with the key combined with a salt chosen by its
                  // position modulo 7, so the pattern repeats every seven characters. For example,
                  // index 8 gives 8 % 7 = 1, salt 76, and mask 9 ^ 76 = 69.
                  switch (index % 7) {
                     case 0:
                        salt = 59;
                        break;
                     case 1:
                        salt = 76;
                        break;
                     case 2:
                        salt = 32;
                        break;
                     case 3:
                        salt = 69;
                        break;
                     case 4:
                        salt = 4;
                        break;
                     case 5:
                        salt = 122;
                        break;
                     default:
                        salt = 60;
                        break;
                  }
                  out[outPos] = (char) (original ^ (mix ^ salt));
                  index++;
                  // key stays 9, so the inner loop always exits after a single character.
                  if (key != 0) {
                     break;
                  }
                  keyCopy = key;
                  target = buffer;
                  position = key;
               }
               state = 1;
               continue;
            }
            int remaining = end;
            char[] bufferRef = buffer;
            int keyRef = key;
            end = remaining;
            // When the whole chunk has been rewritten, it is interned and stored. If packed text
            // remains, the next length character is read and the outer loop continues; otherwise
            // the table is published.
            if (remaining <= index) {
               String value = new String(buffer).intern();
               int endRef = end;
               decoded[count++] = value;
               if ((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }
               strings = decoded;
               break outer;
            }
            state = 0;
         }
      }
   }

   public OpenAfterExecuteEditor(DataSetOwner dataSetOwner, OpenAfterExecuteSettings model) {
      super(dataSetOwner, model);
   }

   @Override
   public DefinitionKind createDefinition() {
      return DefinitionKind.FILE;
   }

   @Override
   protected void buildUi() throws PanelInitException {
      // The bean list is read before the base layout is built, and the null check below uses that
      // earlier value.
      Bean[] beans = DefinitionKind.getBeans();
      super.buildUi();

      openFileCheckBox = createCheckBox();
      // The row label comes from table entry 1. The note comes from entry 0, formatted with the
      // application's display name as its only argument.
      addRow(Messages.get(strings[1])+"", openFileCheckBox);

      setNote(Messages.format(strings[0], new Object[]{AppInfo.getDisplayName()}));

      // A four-slot key array is registered only when DefinitionKind returned no beans.
      if (beans == null) {
         Bean.setKeys(new String[4]);
      }
   }

   @Override
   protected void loadSpecific(OpenAfterExecuteSettings settings) {
      // loadSpecific and saveSpecific mirror each other, so reopening the panel shows the stored
      // flag.
      this.openFileCheckBox.setSelected(settings.openFileAfterExecuting);
   }

   @Override
   protected void saveSpecific(OpenAfterExecuteSettings settings) throws ValidationException {
      settings.openFileAfterExecuting = this.openFileCheckBox.isSelected();    
   }
}
