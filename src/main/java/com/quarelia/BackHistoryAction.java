/*
 * Steps an UndoRecorder one entry back in its history and writes that entry's text and selection
 * into the editor.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class BackHistoryAction extends BaseAction {
    final UndoRecorder owner;

    BackHistoryAction(final UndoRecorder owner, final String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        // With one entry or none there is nothing earlier to restore.
        if (owner.savedCount <= 1) {
            return;
        }

        // The current entry sits at savedCount - 1, so the previous one is at savedCount - 2; with
        // savedCount 3 this restores edits[1] and leaves savedCount at 2.
        final HistoryEntry backItem = owner.edits.get(owner.savedCount - 2);
        owner.savedCount--;

        // The recorder is detached while setText runs so the restore is not recorded as a new
        // edit, then reattached.
        owner.editor.getTextComponent().getDocument().removeUndoableEditListener(owner);
        owner.editor.getTextComponent().setText(backItem.name);
        owner.editor.getTextComponent().getDocument().addUndoableEditListener(owner);
        owner.editor.getTextComponent().select(backItem.lineCount, backItem.index);
    }
}
