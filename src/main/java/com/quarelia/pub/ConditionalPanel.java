package com.quarelia.pub;

import com.quarelia.util.PanelConfig;

class ConditionalPanel extends ConditionalPanelBase {

    final FileSecurityPanel owner;
    ConditionalPanel(FileSecurityPanel owner, com.quarelia.Callback4 x, PanelConfig seed) {
        super(x, seed);
        this.owner = owner;
    }
    
    @Override
    protected boolean isActive() {
        return owner.isPasswordSectionVisible();
    }

}
