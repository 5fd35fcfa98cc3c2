/*
 * Makes a ConditionalPanelBase active only while the owning FileSecurityPanel shows its password
 * section.
 */
package com.quarelia.pub;

import com.quarelia.util.FormatSettings;

class ConditionalPanel extends ConditionalPanelBase {

    final FileSecurityPanel owner;
    ConditionalPanel(FileSecurityPanel owner, com.quarelia.Callback4 x, FormatSettings seed) {
        super(x, seed);
        this.owner = owner;
    }
    
    @Override
    protected boolean isActive() {
        // Rechecked on every call, never cached.
        return owner.isPasswordSectionVisible();
    }

}
