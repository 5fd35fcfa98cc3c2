/*
 * Steps an UndoRecorder one entry forward in its history and restores that entry's text and
 * selection into the editor.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class ForwardHistoryAction extends BaseAction {
    final UndoRecorder owner;

    ForwardHistoryAction(final UndoRecorder owner, final String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        // When savedCount equals edits.size(), the newest entry is already showing.
        if (owner.savedCount >= owner.edits.size()) {
            return;
        }

        // The current entry is at savedCount - 1, so the next one is at savedCount; with
        // savedCount 2 and four entries this restores edits[2] and sets savedCount to 3.
        final HistoryEntry forwardItem = owner.edits.get(owner.savedCount);
        owner.savedCount++;

        // Detaching the recorder keeps the restore from being recorded as a fresh edit.
        owner.editor.getTextComponent().getDocument().removeUndoableEditListener(owner);
        owner.editor.getTextComponent().setText(forwardItem.name);
        owner.editor.getTextComponent().getDocument().addUndoableEditListener(owner);
        owner.editor.getTextComponent().select(forwardItem.lineCount, forwardItem.index);
    }
}
