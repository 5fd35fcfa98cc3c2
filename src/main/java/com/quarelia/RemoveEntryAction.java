/*
 * Passes its KeyedComboBox owner to RefreshHelper.refresh when fired; everything the action does
 * happens inside that helper.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class RemoveEntryAction extends BaseAction {
    final KeyedComboBox owner;

    RemoveEntryAction(final KeyedComboBox owner, final String key) {
        super(key);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        RefreshHelper.refresh(owner);

    }
}
