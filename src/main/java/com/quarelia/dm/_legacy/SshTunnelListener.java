package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "use an SSH tunnel" check box of a remote block's menu: unticked, the
 * block drops its tunnel settings; ticked, the settings are asked for.
 */
class SshTunnelListener implements ActionListener {
    final ConnectorNode item;
    final FlowPanel panel;

    SshTunnelListener(ConnectorNode item, FlowPanel panel) {
        this.item = item;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.item.getBlock().sshTunnelConfig != null) {
            this.item.getBlock().sshTunnelConfig = null;
            this.item.getNode().notifyStateChanged();
        } else {
            ItemContextMenu.editSshTunnel(this.panel, this.item);
        }
    }
}
