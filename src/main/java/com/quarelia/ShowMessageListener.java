/*
 * Action listener that, each time its action fires, asks DialogHelper to show the message for the
 * given resource over the given component.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMessageListener implements ActionListener
    {
        final Component component;
        final com.quarelia.util.res.Resource action;

        ShowMessageListener(Component component, com.quarelia.util.res.Resource action)
        {
            this.component = component;
            this.action = action;
        }

        @Override public void actionPerformed(ActionEvent e)
        {
            DialogHelper.showMessage(component, action);
        }
    }
