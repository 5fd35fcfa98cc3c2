package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final ConnectorNode owner;
    
    RefreshListener(ConnectorNode parent) {
        owner = parent;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.source.reset();
    }
}
