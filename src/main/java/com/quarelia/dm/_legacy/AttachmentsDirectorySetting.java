/*
 * Adapts the attachmentsDirectory field of an AttachmentsConfig to the AbstractTextValue contract.
 * Reads and writes through the value go straight to that field on the owner, and no separate copy
 * is kept.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.AbstractTextValue;

/**
 * Type-safe pointer to the {@link AttachmentsConfig#attachmentsDirectory} field.
 */
class AttachmentsDirectorySetting extends AbstractTextValue {

    final AttachmentsConfig owner;

    /**
     * The ignoreCase flag is passed to the base class unchanged.
     */
    AttachmentsDirectorySetting(AttachmentsConfig owner, Boolean ignoreCase) {
        super(ignoreCase);
        this.owner = owner;
    }

    @Override
    protected void setText(String s) {
        owner.attachmentsDirectory = s;
    }

    @Override
    protected String getText() {
        return owner.attachmentsDirectory;
    }

}
