/*
 * Wraps FileSecurityPanel with a fixed reference to its parent ViewOptionsPanel and overrides
 * usesDefaultComponent to always report false.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.pub.FileSecurityPanel;

class ParentLinkedPanel extends FileSecurityPanel {
    final ViewOptionsPanel parent;

    ParentLinkedPanel(final ViewOptionsPanel parent, final Callback4 callback, final FormatSettings localeformat) {
        super(callback, localeformat);
        this.parent = parent;
    }

    @Override
    protected boolean usesDefaultComponent() {
        return false;
    }
}
