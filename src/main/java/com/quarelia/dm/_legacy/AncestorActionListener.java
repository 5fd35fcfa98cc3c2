/*
 * On an action, finds the ActionContext that encloses the connector node in the Swing hierarchy
 * and selects the UpdateMenu entry in its menu bar.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentFactory;
import com.quarelia.UpdateMenu;
import com.quarelia.pub.ActionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class AncestorActionListener implements ActionListener {

    final ConnectorNode component;

    AncestorActionListener(final ConnectorNode component) {
        this.component = component;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        ActionContext xc = (ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, this.component);
        // A node that sits outside any ActionContext has no menu bar to work with, so the event is
        // ignored.
        if (xc == null) {
            return;
        }

        ComponentFactory.selectMenuPath(xc.getJMenuBar(), new String[] { UpdateMenu.TITLE });
    }
}
