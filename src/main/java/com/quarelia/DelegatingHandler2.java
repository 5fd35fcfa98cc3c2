/*
 * Name filter that hands its events to an owning NamedEntryPanel, refreshing it when the name
 * changes and renaming it in the editor during validation.
 */
package com.quarelia;

import com.quarelia.util.ValidationException;

class DelegatingHandler2 extends BaseNameFilter {
    final NamedEntryPanel owner;

    DelegatingHandler2( NamedEntryPanel owner ) {
        this.owner = owner;
    }

    @Override
    protected void nameChanged(String old, String value, String prefix) {
        owner.refreshState();
    }

    @Override
    protected void validateName(String text) throws ValidationException {
        // Base checks run first, so a rejected name never reaches the rename.
        super.validateName(text);
        owner.editor.names.rename(owner, text);
    }
}
