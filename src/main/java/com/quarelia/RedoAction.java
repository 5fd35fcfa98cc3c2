/*
 * Redoes one step on the owner's undoManager, then refreshes the owner's undo state.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.undo.CannotRedoException;

class RedoAction extends BaseAction {
    final ScriptEditorPane owner;

    RedoAction(final ScriptEditorPane owner, final String key, final Icon icon) {
        super(key, icon);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        try {
            // CannotRedoException is swallowed, so with nothing to redo the action does nothing,
            // yet updateUndoState below still runs.
            owner.undoManager.redo();
        } catch (final CannotRedoException ex) {
        }
        owner.updateUndoState();
    }
}
