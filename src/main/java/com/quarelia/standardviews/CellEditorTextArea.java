/*
 * A word-wrapping, borderless text area that serves as the editor inside a grid cell. It lets its
 * normal key bindings run first. It then treats an unmodified arrow key that left the caret where
 * it was as a request to leave the cell: the edit is committed and the grid's navigable editor
 * moves to the neighbouring cell.
 */
package com.quarelia.standardviews;

import com.quarelia.AdjustableScrollPane;
import com.quarelia.ManagedTextArea;
import com.quarelia.PopupWindow;

import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.KeyStroke;

final class CellEditorTextArea extends ManagedTextArea {

  private final GridCellRenderer owner;

  CellEditorTextArea(final GridCellRenderer gridCellRenderer0) {
    owner = gridCellRenderer0;
    setMargin(new Insets(0, 0, 0, 0));
    PopupWindow.installFocusHandler(this);
    setLineWrap(true);
    setWrapStyleWord(true);
    setBorder(BorderFactory.createEmptyBorder());
    setCaret(new AdjustableScrollPane());
  }

  @Override
  protected boolean processKeyBinding(final KeyStroke keyStroke, final KeyEvent event, final int condition, boolean pressed) {
    // The caret is read before and after the binding runs, and an unchanged position means the
    // caret was already at the edge of the text in that direction.
    final int oldCaretPosition = getCaretPosition();

    final boolean result = super.processKeyBinding(keyStroke, event, condition, pressed);
    final boolean activated = ActionTarget.currentIndex() != 0;

    final int newCaretPosition = getCaretPosition();
    // Example: with the caret at 0, pressing Left cannot move it, so both positions stay 0 and the
    // branch below moves one cell left. With Shift or Ctrl held, the key is left to the text area
    // alone.
    if (condition == WHEN_FOCUSED && pressed && oldCaretPosition == newCaretPosition && keyStroke.getModifiers() == 0) {
      if (keyStroke.getKeyCode() == KeyEvent.VK_LEFT) {
        // The grid's current cell editor must be a NavigableCellEditor, or this cast fails.
        final NavigableCellEditor navigableCellEditor = (NavigableCellEditor)owner.grid.getCellEditor();
        if (navigableCellEditor.canMoveLeft()) {
          // Auto-commit is turned off before the edit stops. The move happens only if
          // stopCellEditing reports success, so a rejected value keeps editing in this cell.
          navigableCellEditor.disableAutoCommit();
          if(navigableCellEditor.stopCellEditing())
            navigableCellEditor.moveLeft();
        }
        if (!activated) return result;
      }

      if (keyStroke.getKeyCode() == KeyEvent.VK_RIGHT) {
        final NavigableCellEditor navigableCellEditor = (NavigableCellEditor)owner.grid.getCellEditor();
        if (navigableCellEditor.canMoveRight()) {
          navigableCellEditor.disableAutoCommit();
          if(navigableCellEditor.stopCellEditing())
            navigableCellEditor.moveRight();
        }
        if (!activated) return result;
      }

      if (keyStroke.getKeyCode() == KeyEvent.VK_UP) {
        final NavigableCellEditor navigableCellEditor = (NavigableCellEditor)owner.grid.getCellEditor();
        if (navigableCellEditor.canMoveUp()) {
          navigableCellEditor.disableAutoCommit();
          if(navigableCellEditor.stopCellEditing())
            navigableCellEditor.moveUp();
        }
        if (!activated) return result;
      }

      if (keyStroke.getKeyCode() == KeyEvent.VK_DOWN) {
        final NavigableCellEditor navigableCellEditor = (NavigableCellEditor)owner.grid.getCellEditor();
        if (navigableCellEditor.canMoveDown()) {
          navigableCellEditor.disableAutoCommit();
          if(navigableCellEditor.stopCellEditing())
            navigableCellEditor.moveDown();
        }
      }
    }
    return result;
  }

}
