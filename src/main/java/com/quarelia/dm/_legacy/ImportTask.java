/*
 * Runs an import step in the CountMode flow around an editor panel built for the import context's
 * element type. The constructor reports through ErrorReporter2 when the SourceBlock context lacks
 * an import method name or an element type. createWorker builds the panel, attaches it to this
 * task, and gives it the task settings and the context's source value. finishWorker reads the
 * panel's value back into the context and refreshes the model. The worker field links these calls,
 * so createWorker has to run first: without it, startWorker throws and the stop and finish steps
 * return at once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.SortedValueSource;
import com.quarelia.Worker;
import com.quarelia.WorkerException;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;

public class ImportTask extends CountMode {
   private BaseEditorPanel2 worker;

   /**
    * Message table filled once by the static initialiser; the code looks entries up by index.
    */
   private static final String[] strings;

   public ImportTask(ConnectorNode node) {
      super(node);
      // These checks only report; the constructor finishes either way.
      if(getImportContext().importMethodNameInternal == null) {
         ErrorReporter2.report(strings[2]);
      } else {
         ElementType2 elementtype = getImportContext().getElementType();
         if(elementtype == null) {
            ErrorReporter2.report(strings[0]);
         }

      }
   }

   @Override
   public Worker createWorker() throws WorkerException {
      SortedValueSource formatter = this.getModel().getValueEditor().getFormatter();
      EditorFactory editorFactory = this.context.getContext().sourceOptions.getPublishingContext();
      // The editor factory comes from the publishing context of the source options, and the
      // formatter from the model's value editor.
      this.worker = this.getImportContext().getElementType().create(this, editorFactory, formatter, true);
      this.worker.attach(this);
      this.worker.setSettings(this.getSettings());
      // The source value is handed over last, after the panel is attached and has its settings.
      this.worker.setValue(this.getImportContext().source);
      return this.worker;
   }

   @Override
   public SourceBlock getImportContext() {
      return (SourceBlock)super.getImportContext();
   }

   @Override
   public void stopWorker() {
      if(this.worker == null) {
         return;
      }

      // Stopping validates the panel without reading it, so the context's source is left as it
      // was.
      this.worker.validate();
   }

   @Override
   public void startWorker() throws ContextException {
      if(this.worker == null) {
         throw new CodedException(strings[1]);
      }

      // The value is read here only to exercise the panel; the result is discarded.
      this.worker.readValue();
   }

   @Override
   public void finishWorker() throws ContextException {
      if(this.worker == null) {
         return;
      }

      FieldValue fieldvalue = this.worker.readValue();
      // The read value replaces the context's source before refreshAll, so the refreshed views see
      // the new value.
      this.getImportContext().source = fieldvalue;
      this.getModel().refreshAll();
   }

   // Decodes the string table.
   static {
      // The table is filled chunk by chunk from the packed string. The first chunk's length is
      // chunkLength, and each later length is the character stored just before that chunk. Each
      // chunk's characters are transformed in place, then interned into the next free slot.
      String[] table = new String[3];
      int index = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\r';
      int offset = -1;
      if (packed.length() == 0) strings = table;
      else outer: while(true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int charCount = chars.length;
         int pos = 0;
         int remaining = charCount;
         char[] buffer = chars;
         int key = 14;
         int state;
         // For a non-empty chunk, both starting states reach the transform step: state 1 first
         // compares pos with the chunk length, finds it smaller and switches to state 0.
         if(charCount <= 1) {
            state = 0;
         } else {
            state = 1;
         }
         while(true) {
            if(state == 0) {
               int keyCopy = key;
               char[] target = buffer;
               int targetPos = pos;
               while(true) {
                  char[] out = target;
                  int outPos = targetPos;
                  int currentKey = keyCopy;
                  char ch = target[targetPos];
                  int mask;
                  // The mask cycles through seven values by position, so characters seven apart
                  // share a mask.
                  switch(pos % 7) {
                  case 0:
                     mask = 116;
                     break;
                  case 1:
                     mask = 28;
                     break;
                  case 2:
                     mask = 96;
                     break;
                  case 3:
                     mask = 127;
                     break;
                  case 4:
                     mask = 105;
                     break;
                  case 5:
                     mask = 60;
                     break;
                  default:
                     mask = 21;
                     break;
                  }
                  out[outPos] = (char)(ch ^ (currentKey ^ mask));
                  pos++;
                  // key is never reassigned, so this always breaks: the inner loop transforms
                  // exactly one character per pass.
                  if(key != 0) {
                     break;
                  }
                  keyCopy = key;
                  target = buffer;
                  targetPos = key;
               }
               state = 1;
               continue;
            }
            int limit = remaining;
            char[] savedBuffer = buffer;
            int savedKey = key;
            remaining = limit;
            // Once pos reaches the chunk length, every character has been transformed and the
            // buffer is stored as a string.
            if(limit <= pos) {
               String decoded = new String(buffer).intern();
               int savedRemaining = remaining;
               table[index++] = decoded;
               // offset moves past the chunk. If characters remain, the next one gives the
               // following chunk's length, and the outer loop's increment steps over that length
               // character.
               if((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }
               strings = table;
               break outer;
            }
            state = 0;
         }
      }
   }

}
