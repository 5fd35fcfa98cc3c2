/*
 * Action that passes its FilterConverterBase to RefreshHelper.refresh when fired; the constructor
 * argument is stored as owner.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class RefreshAction2 extends BaseAction {
    final FilterConverterBase owner;

    RefreshAction2(final FilterConverterBase filterTermList, final String key) {
        super(key);
        this.owner = filterTermList;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        RefreshHelper.refresh(owner);
    }
}
