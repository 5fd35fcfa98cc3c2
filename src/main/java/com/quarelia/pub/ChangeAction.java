/*
 * Swing action that, when fired, asks ViewSupport.canApply whether its change set may be applied
 * to its settings panel; if so it sets the panel's message from the converted change set and then
 * refreshes the panel.
 */
package com.quarelia.pub;

import com.quarelia.ChangeSet;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.ContextConverter;
import com.quarelia.util.PrefixedAction;

import java.awt.event.ActionEvent;

class ChangeAction extends PrefixedAction {
    final CalendarSettingsPanel owner;
    final ChangeSet target;
    ChangeAction(String name, CalendarSettingsPanel v, ChangeSet c) { super(name); owner = v; target = c; }
    public void actionPerformed(final ActionEvent e) {
        if (!ViewSupport.canApply(owner, target)) return;
        // The cast requires the change set to also be a DataTable2, or a ClassCastException is
        // thrown.
        owner.setMessage(ContextConverter.convert((DataTable2) target), this);
        ComponentUtil.refresh(owner);
    }
}
