/*
 * Adapts the file security panel to a single SecureFile, keeping it for package use and reporting
 * owner locking as unsupported.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.Callback4;
import com.quarelia.pub.FileSecurityPanel;
import com.quarelia.util.FormatSettings;

class SecureFileWrapper extends FileSecurityPanel {

    SecureFileWrapper(SecureFile file, Callback4 owner, FormatSettings formatSettings) {
        super(owner, formatSettings);
        this.file = file;
    }

    @Override
    protected boolean supportsOwnerLock() {
        return false;
    }

    final SecureFile file;

}
