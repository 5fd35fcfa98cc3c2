package com.quarelia.ent.actions.files;

import com.quarelia.Owner2;
import com.quarelia.pub.FileSecurityPanel;
import com.quarelia.util.FormatSettings;

class SecureFileWrapper extends FileSecurityPanel {

    SecureFileWrapper(SecureFile file, Owner2 owner, FormatSettings formatSettings) {
        super(owner, formatSettings);
        this.file = file;
    }

    @Override
    protected boolean supportsOwnerLock() {
        return false;
    }

    final SecureFile file;

}
