/*
 * Action that first commits pending edits of its settings panel through EditCommitter, then
 * selects the menu path of the menu root on the panel owner's frame, always in that order.
 */
package com.quarelia.pub;

import com.quarelia.EditCommitter;
import com.quarelia.MenuHelper;
import com.quarelia.util.PrefixedAction;

import java.awt.event.ActionEvent;

class NavigateAction2 extends PrefixedAction {

    final CalendarSettingsPanel owner;

    NavigateAction2(CalendarSettingsPanel owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EditCommitter.commit(owner);
        MenuHelper.selectMenuPath(owner.owner.frame.menuRoot.getMenu());
    }

}
