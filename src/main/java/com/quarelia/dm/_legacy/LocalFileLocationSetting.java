/*
 * Exposes the localFileLocation field of a LocalFileConfig as a text value. setText and getText
 * write and read that field on the owner directly.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.AbstractTextValue;

class LocalFileLocationSetting extends AbstractTextValue {

    final LocalFileConfig owner;

    LocalFileLocationSetting(LocalFileConfig owner, Boolean ignoreCase) {
        super(ignoreCase);
        this.owner = owner;
    }

    @Override
    protected void setText(String s) {
        owner.localFileLocation = s;
    }

    @Override
    protected String getText() {
        return owner.localFileLocation;
    }

}
