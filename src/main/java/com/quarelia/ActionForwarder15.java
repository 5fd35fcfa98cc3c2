/*
 * Passes an action event on to the context of the panel given at construction, asking that context
 * to focus that same panel.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder15 implements ActionListener {

    final ExpandablePanel expandablePanel15;

    ActionForwarder15(ExpandablePanel e) {
        expandablePanel15 = e;
    }

    @Override
    public void actionPerformed(ActionEvent actione) {
        expandablePanel15.context.focusItem(expandablePanel15);
    }
}
