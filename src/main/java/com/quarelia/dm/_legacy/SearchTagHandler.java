package com.quarelia.dm._legacy;

import entagged.audioformats.asf.data.ContentDescriptor;

/**
 * The text of an ASF tag field: a string descriptor as it stands, a numeric one as its number.
 */
class SearchTagHandler extends PairRule<String> {

    SearchTagHandler(final String tagId, final int type) {
        super(tagId, type);
    }

    @Override
    protected String readValue(final ContentDescriptor descriptor) {
        if (descriptor.getType() == ContentDescriptor.TYPE_STRING) {
            return descriptor.getString();
        }
        return Long.toString(descriptor.getNumber());
    }

    @Override
    protected void writeValue(final ContentDescriptor descriptor, final String value) {
        descriptor.setStringValue(value);
    }
}
