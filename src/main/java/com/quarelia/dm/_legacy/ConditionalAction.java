/*
 * Action whose perform result follows the tree selection dialog: it returns true exactly when the
 * dialog's hasSelection reports a selection.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class ConditionalAction extends BaseAction2 {
    final TreeSelectionDialog condition;

    ConditionalAction(final BaseAction2 baseAction, final TreeSelectionDialog t) {
        super(baseAction);
        this.condition = t;
    }

    @Override
    public boolean perform(final ActionEvent e) {
        return this.condition.hasSelection();
    }
}
