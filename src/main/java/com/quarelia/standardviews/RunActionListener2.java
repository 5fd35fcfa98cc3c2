/*
 * Action listener that calls confirmTotal() on the SelectionMenuView it holds for every action
 * event.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener2 implements ActionListener {

    final SelectionMenuView action;

    RunActionListener2(SelectionMenuView action) {
        this.action = action;
    }

    public void actionPerformed(ActionEvent e) {
        action.confirmTotal();
    }

}
