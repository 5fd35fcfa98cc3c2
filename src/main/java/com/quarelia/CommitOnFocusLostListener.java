/*
 * Commits a Controller2's pending edit when focus leaves its component for good, if canCommit
 * agrees.
 */
package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CommitOnFocusLostListener extends FocusAdapter {

    final Controller2 editor;

    CommitOnFocusLostListener(Controller2 editor) {
        this.editor = editor;
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Do not commit editor on temporary focus lose event.
        if (e.isTemporary()) {
            return;
        }

        // A null editingValue means nothing is being edited, so nothing is committed.
        if (this.editor.editingValue != null && this.editor.canCommit()) {
            this.editor.commitEdit();
        }
    }
}
