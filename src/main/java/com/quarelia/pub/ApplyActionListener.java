/*
 * Action listener that runs the current workspace's command set, if a workspace exists, and then
 * refreshes the owning panel.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {

    final MainPanel owner;

    ApplyActionListener(final MainPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        // Clicks that arrive before the frame is ready do nothing, not even a refresh.
        if (!owner.frame.isReady()) return;

        final WorkspacePanel ws = owner.frame.getWorkspace();
        if (ws != null) {
            ws.getCommandSetRef().execute();
        }
        owner.refreshAll();
    }
}
