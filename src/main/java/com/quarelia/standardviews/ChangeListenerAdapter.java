/*
 * Change handler that invalidates its resource owner when an event covers all items or matches the
 * AccessRules.deviceGroup option for the owner host's current layout info.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.OptionValue;
import com.quarelia.ModelFactory;
import com.quarelia.ItemFilter;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.AccessRules;

class ChangeListenerAdapter implements ChangeHandler {

    ChangeListenerAdapter(final ResourceOwner owner) {
        this.owner = owner;
    }

    final ResourceOwner owner;

    @Override
    public void handle(final ChangeEvent2 event) {
        // The null panel source is cast so the call binds to the overload taking an OptionValue
        // and a PanelSource.
        if (event.isAllItems() || event.matches((OptionValue) AccessRules.deviceGroup, (PanelSource) null, owner.host.getLayoutInfo())) {
            owner.invalidate();
        }
    }
}
