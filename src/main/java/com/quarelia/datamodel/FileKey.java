/*
 * A RegexFilter built from the owner's filename and case flag, keeping the owner.
 */
package com.quarelia.datamodel;

class FileKey extends RegexFilter {
    final BatchAppendFileOptions owner;
    FileKey(BatchAppendFileOptions owner) {
        super(owner.filename, owner.caseSensitive);
        this.owner = owner;
    }
}
