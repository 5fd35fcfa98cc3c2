/*
 * Binds a text value to the owner's outputDir field, reading and writing it directly without
 * conversion; the writeable flag is passed to the base class.
 */
package com.quarelia;

import com.quarelia.bean.AbstractTextValue;

class OutputDirProperty extends AbstractTextValue {
    final OutputDirSettings owner;

    OutputDirProperty(OutputDirSettings _owner, Boolean writeable) {
        super(writeable);
        owner = _owner;
    }

    @Override
    protected void setText(String value) {
        owner.outputDir = value;
    }

    @Override
    protected String getText() {
        return owner.outputDir;
    }
}
