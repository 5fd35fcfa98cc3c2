/*
 * Binds a text value to the owner's location field, reading and writing it directly without
 * conversion; the writeable flag is passed to the base class.
 */
package com.quarelia;

import com.quarelia.bean.AbstractTextValue;

class LocationProperty extends AbstractTextValue {
    final LocationSettings owner;

    LocationProperty(LocationSettings _owner, Boolean writeable) {
        super(writeable);
        owner = _owner;
    }

    @Override
    protected void setText(String value) {
        owner.location = value;
    }

    @Override
    protected String getText() {
        return owner.location;
    }
}
