/*
 * Relays every change event it receives to the owning standard view, so that view reprocesses the
 * event.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.standardviews.common.AbstractStyledView;

class AzaleaRefreshListener extends AbstractStyledView {
    final AbstractStandardView owner;

    AzaleaRefreshListener(AbstractStandardView abstractStandardView) {
        this.owner = abstractStandardView;
    }

    @Override
    protected void update(ChangeEvent2 changeEvent) {
        // Only the fifth flag is set; the other four are passed as false.
        this.owner.processEvent(changeEvent, false, false, false, true, false);
    }
}
