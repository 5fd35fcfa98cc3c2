/*
 * Watches key presses in a DocumentViewPanel. When a press may change the text, it queues a
 * RefreshRunnable built from this listener on the Swing event thread. keyTyped and keyReleased do
 * nothing.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

class TextFieldKeyListener implements KeyListener {
    @Override
    public void keyTyped(KeyEvent e) {
    }

    public TextFieldKeyListener(EditorState owner, DocumentViewPanel textField) {
        this.owner = owner;
        this.textField = textField;
    }

    final DocumentViewPanel textField;
    /**
     * Stored for use by the queued RefreshRunnable.
     */
    final EditorState owner;

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        boolean enabled = EditorState.isEnabled();
        // A press counts when text is selected and the key is not Ctrl, Shift or Alt, or when it
        // is Backspace or Delete even with nothing selected.
        if ((textField.getSelectionStart() != textField.getSelectionEnd() && (e.getKeyCode() != KeyEvent.VK_CONTROL && e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyCode() != KeyEvent.VK_ALT))
                ||
                (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE)) {
            // invokeLater runs the refresh after the current event has been dispatched, not inside
            // this handler.
            SwingUtilities.invokeLater(new RefreshRunnable(this));
        }
        if (Bean.getRegistryInstance() == null)
            EditorState.setEnabled(!enabled);
    }

}
