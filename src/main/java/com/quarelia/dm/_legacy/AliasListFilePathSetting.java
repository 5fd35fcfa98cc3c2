/*
 * Exposes the aliasListFilePath field of an AliasListConfig as a text value. The base class's
 * setText and getText calls write and read that field directly, with no copy held here.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.AbstractTextValue;

class AliasListFilePathSetting extends AbstractTextValue {

    final AliasListConfig owner;

    AliasListFilePathSetting(AliasListConfig owner, Boolean ignoreCase) {
        super(ignoreCase);
        this.owner = owner;
    }

    @Override
    protected void setText(String s) {
        owner.aliasListFilePath = s;
    }

    @Override
    protected String getText() {
        return owner.aliasListFilePath;
    }

}
