/*
 * Fires the given ActionListener when a click's count is exactly 2, so a triple click fires only
 * once; the listener receives null instead of an event and must not read it.
 */
package com.quarelia.pub;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent mouseevent) {
        if (mouseevent.getClickCount() == 2)
            listener.actionPerformed(null);
    }

    final OwnerPanel owner;
    final ActionListener listener;

    DoubleClickListener(OwnerPanel ownerpanel, ActionListener actionlistener) {
        owner = ownerpanel;
        listener = actionlistener;
    }
}
