/*
 * A menu item's listener that runs a data source definition on its table, with its owner
 * component, through DataSourceActions.run.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class ComponentActionListener8 implements ActionListener {

    final JComponent component;
    final DataSourceSettings target;
    final DataTable2 action;

    ComponentActionListener8(JComponent component, DataSourceSettings target, DataTable2 action) {
        this.component = component;
        this.target = target;
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the table's context when the item fires, not when the listener is made.
        DataSourceActions.run(this.component, this.target, this.action.getContext());
    }
}
