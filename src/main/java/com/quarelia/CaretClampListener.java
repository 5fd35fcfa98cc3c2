/*
 * Keeps a text component's caret from moving before the offset given by
 * CursorHelper.getCaretOffset by pushing any earlier dot back to that offset.
 */
package com.quarelia;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

class CaretClampListener implements CaretListener {

    final EditorBase textEditor;

    CaretClampListener(EditorBase textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        // Only a dot strictly below the limit is moved, so a caret already at the limit is left
        // alone and the listener does not move it again.
        if (e.getDot() < CursorHelper.getCaretOffset(this.textEditor.component))
            this.textEditor.component.setCaretPosition(CursorHelper.getCaretOffset(this.textEditor.component));
    }
}
