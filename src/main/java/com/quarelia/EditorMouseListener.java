/*
 * Reacts only to mouse release: when the editor's component is not editable, the event goes to
 * ClickDispatcher.handleClick. Press and click do nothing.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

import com.quarelia.pub.ClickDispatcher;

class EditorMouseListener implements MouseHandler {
    final EditorBase editor;

    EditorMouseListener(EditorBase editor) {
        this.editor = editor;
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!editor.component.isEditable()) ClickDispatcher.handleClick(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }
}
