package com.quarelia;

import com.quarelia.bean.AbstractTextValue;

/**
 * Binds a text value to the owner's targetLocation field, reading and writing it directly without
 * conversion; the writeable flag is passed to the base class.
 */
class TargetLocationProperty extends AbstractTextValue {
    final TargetLocationSettings owner;

    TargetLocationProperty(TargetLocationSettings _owner, Boolean writeable) {
        super(writeable);
        owner = _owner;
    }

    @Override
    protected void setText(String value) {
        owner.targetLocation = value;
    }

    @Override
    protected String getText() {
        return owner.targetLocation;
    }
}
