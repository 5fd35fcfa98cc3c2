/*
 * Maps an item index to a source column by asking the wrapped AbstractMappedView on every call.
 */
package com.quarelia;

class SourceIndexMapper extends TranslatingIndexMapping {
    final AbstractMappedView source;

    SourceIndexMapper(AbstractMappedView source) {
        this.source = source;
    }

    @Override
    public int translateIndex(int itemIndex) {
        return source.toSourceColumn(itemIndex);
    }
}
