/*
 * Menu action that holds the view table's lock while it calls notifyChanged, with the view and a
 * null value, on the properties in LabelTheme.properties, skipping LabelTheme.ownProperty.
 */
package com.quarelia.standardviews.common;

import com.quarelia.NodeProperty;
import com.quarelia.pub.SessionView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class NotifyListenersAction implements ActionListener {

    final LabelTheme panel;

    NotifyListenersAction(LabelTheme panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean useModernRendering = AbstractGraphRenderer.isModern();
        // The lock is taken before the try, so the finally block releases it only after it was
        // acquired, even when a notification throws.
        panel.view.getTable().getLock().lock();
        try {
            // notify listeners
            Iterator it = LabelTheme.properties.iterator();
            do {
                // Returning from inside the try still runs the finally block, so the lock is
                // released here too.
                if (!it.hasNext()) return;
                NodeProperty p = (NodeProperty) it.next();
                if (p != LabelTheme.ownProperty) {
                    p.notifyChanged((SessionView) panel.view, (Object) null);
                }
            } while (useModernRendering);
        } finally {
            panel.view.getTable().getLock().unlock();
        }

    }

}
