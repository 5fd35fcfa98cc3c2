/*
 * Records snapshots of an editor's text and selection as history and wires undo and redo keys to
 * its actions. bindKeys must run to attach the recorder as a document listener and to fill the
 * input and action maps; after that, each document edit appends an EditEntry. The edits list holds
 * the history and savedCount marks a position in it: entries beyond that position are removed from
 * the end before a new one is added.
 */
package com.quarelia;

import java.util.ArrayList;

import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import com.quarelia.pub.KeyBindings;

/**
 * Manages the undo history of an editor.
 */
class UndoRecorder implements UndoableEditListener
{
   final Controller2 editor;

   private final BaseAction undoAction;
   private final BaseAction redoAction;

   /**
    * Starts at zero and grows by one with each recorded edit.
    */
   int savedCount;
    final ArrayList<HistoryEntry> edits;

   UndoRecorder(Controller2 editor)
   {
      this.savedCount = 0;
      this.edits = new ArrayList<HistoryEntry>();
      // Undo takes the second string built in the static block and redo the first, so the order of
      // those strings matters.
      this.undoAction = new BackHistoryAction( this, UndoRecorder.actionKeys[1] );
      this.redoAction = new ForwardHistoryAction( this, UndoRecorder.actionKeys[0] );
      this.editor = editor;
   }

   void bindKeys()
   {
      final int state = StateFlags.getState();
      this.editor.getTextComponent().getDocument().addUndoableEditListener( this );

      for (KeyStroke element : KeyBindings.INSTANCE.ctrlZKeys) {
			// Each keystroke maps to the action's key name, and the action map entries below
			// resolve those names to the actions, so a key works only if both maps are filled.
			this.editor.getTextComponent().getInputMap().put(element, this.undoAction.getActionKey());

         if ( state == 0)
            break;
      }

      for (KeyStroke element : KeyBindings.INSTANCE.redoKeys) {
			this.editor.getTextComponent().getInputMap().put(element, this.redoAction.getActionKey());

         if ( state == 0)
            break;
      }

   	this.editor.getTextComponent().getActionMap().put(this.undoAction.getActionKey(), this.undoAction);
   	this.editor.getTextComponent().getActionMap().put(this.redoAction.getActionKey(), this.redoAction);
   }

   @Override
   public void undoableEditHappened(UndoableEditEvent e)
   {
      recordEdit();
   }

   void recordEdit()
   {
      final int state = StateFlags.getState();
      // Entries past savedCount are trimmed from the end before the new snapshot is appended.
      while ( this.edits.size() > this.savedCount )
      {
         this.edits.remove( this.edits.size() - 1 );

         if ( state == 0)
            break;
      }

   	EditEntry entry = new EditEntry( this );
   	// Each entry is a full snapshot rather than a delta: name takes the whole text, lineCount the
   	// selection start and index the selection end.
   	entry.name = this.editor.getContent();
   	entry.lineCount = this.editor.getTextComponent().getSelectionStart();
   	entry.index = this.editor.getTextComponent().getSelectionEnd();

      this.edits.add( entry );
      this.savedCount++;
   }

   private static final String[] actionKeys;
   static {
      String[] strArr = new String[2];

      int idx = 0;
      String src = "";
      int len = src.length();

      int pos = -1;
      char designator = 4;

      // The source is split into pieces: the first piece is four characters long, and each later
      // piece's length is read from the single character just before it, which pos then skips. The
      // length check keeps substring from running on an empty source.
      if (src.length() != 0) while (true) {
         pos++;

         char[] buf = src.substring(pos, pos + designator).toCharArray();

         int len2 = buf.length;

         int seq = 0;

         // strings of at most one character are decoded before the length is checked
         boolean lengthChecked = len2 > 1;

         while (!lengthChecked || seq < len2) {
            int key;
            switch (seq % 7) {
               case 0:
                  key = 111;
                  break;
               case 1:
                  key = 3;
                  break;
               case 2:
                  key = 100;
                  break;
               case 3:
                  key = 96;
                  break;
               case 4:
                  key = 48;
                  break;
               case 5:
                  key = 22;
                  break;
               default:
                  key = 1;
                  break;
            }
            // Each character is XORed with 57 ^ key, the key cycling through seven values by seq
            // mod 7, and each decoded piece is interned into strArr in order.
            buf[seq] = (char) (buf[seq] ^ (57 ^ key));
            seq++;
            lengthChecked = true;
         }

         strArr[idx++] = new String(buf).intern();

         if ((pos += designator) >= len) {
            break;
         }

         designator = src.charAt(pos);
      }

      actionKeys = strArr;
   }
}
