/*
 * A grid cell's text field with two additions. A paste containing a tab or newline is spread over
 * several cells by GridPasteSupport, and any other paste is a plain text paste. An arrow key that
 * leaves the caret where it was commits the edit and moves the cell editor to the neighbouring
 * cell.
 */
package com.quarelia.standardviews;

import com.quarelia.ClipboardSupport;
import com.quarelia.IValidatedTextField;
import com.quarelia.util.ThreadLocalFormat;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class GridCellTextField extends IValidatedTextField {
   final GridCellRenderer owner;

   GridCellTextField(GridCellRenderer owner, ThreadLocalFormat format, String text) {
      super(format, text);
      this.owner = owner;
   }

   @Override
   public void paste() {
      try {
         DataFlavor flavor = DataFlavor.stringFlavor;
         Transferable contents = ClipboardSupport.getContents();

         try {
            String text = (String)contents.getTransferData(flavor);
            // Characters 9 and 10 are tab and newline. If pasteInto places no value, for example
            // with no selected cell or no editable cell, control falls through to the plain paste.
            if (text.indexOf(9) >= 0 || text.indexOf(10) >= 0) {
               GridWithDetailsPanel grid = this.owner.grid;

               try {
                  if (GridPasteSupport.pasteInto(grid, contents)) {
                     return;
                  }
               } catch (Exception e) {
                  throw unwrap(e);
               }
            }
         } catch (Exception e) {
            // Any failure, such as contents without string data, reaches the outer catch, so the
            // plain paste still runs.
            throw unwrap(e);
         }
      } catch (Exception e) {
         // falls back to the plain text paste below
      }

      super.paste();
   }

   @Override
   protected boolean processKeyBinding(KeyStroke stroke, KeyEvent event, int condition, boolean pressed) {
      int caretBefore = this.getCaretPosition();
      int flag = ActionTarget.getFlag();
      // The caret is read before and after the normal binding to tell whether the key moved it.
      // Condition 0 is JComponent.WHEN_FOCUSED.
      boolean handled = super.processKeyBinding(stroke, event, condition, pressed);
      int caretAfter = this.getCaretPosition();
      NavigableCellEditor editor;
      // arrow keys that did not move the caret move to the neighbouring cell
      if (condition == 0 && pressed && caretBefore == caretAfter && stroke.getModifiers() == 0) {
         // Codes 37, 39, 38 and 40 are the left, right, up and down arrow keys. The editor moves
         // only if stopCellEditing accepts the current value.
         if (stroke.getKeyCode() == 37) {
            editor = (NavigableCellEditor)this.owner.grid.getCellEditor();
            editor.suspendAutoCommit();
            if (editor.stopCellEditing()) {
               editor.moveLeft();
            }

            // With a zero flag the method returns here. Otherwise the later key-code checks run,
            // but none of them matches this stroke, so the result is the same.
            if (flag == 0) {
               return handled;
            }
         }

         if (stroke.getKeyCode() == 39) {
            editor = (NavigableCellEditor)this.owner.grid.getCellEditor();
            editor.suspendAutoCommit();
            if (editor.stopCellEditing()) {
               editor.moveRight();
            }

            if (flag == 0) {
               return handled;
            }
         }

         if (stroke.getKeyCode() == 38) {
            editor = (NavigableCellEditor)this.owner.grid.getCellEditor();
            editor.suspendAutoCommit();
            if (editor.stopCellEditing()) {
               editor.moveUp();
            }

            if (flag == 0) {
               return handled;
            }
         }

         if (stroke.getKeyCode() == 40) {
            editor = (NavigableCellEditor)this.owner.grid.getCellEditor();
            editor.suspendAutoCommit();
            if (editor.stopCellEditing()) {
               editor.moveDown();
            }
         }
      }

      return handled;
   }

   // returns the exception unchanged so it can be rethrown
   private static Exception unwrap(Exception e) {
      return e;
   }
}
