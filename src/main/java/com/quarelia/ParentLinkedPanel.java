package com.quarelia;

import com.quarelia.pub.FileSecurityPanel;
import com.quarelia.util.LocaleFormat;

class ParentLinkedPanel extends FileSecurityPanel {
    final ViewOptionsPanel parent;

    ParentLinkedPanel(final ViewOptionsPanel parent, final Callback4 callback, final LocaleFormat localeformat) {
        super(callback, localeformat);
        this.parent = parent;
    }

    @Override
    protected boolean usesDefaultComponent() {
        return false;
    }
}
