package com.quarelia;

/** Maps a row of a mapped view to the row of the wrapped table that it shows (as SourceIndexMapper does for fields). */
class SecondaryIndexMapping extends TranslatingIndexMapping {
    final AbstractMappedView source;

    SecondaryIndexMapping(AbstractMappedView source) {
        this.source = source;
    }

    @Override
    public int translateIndex(int rowIndex) {
        return source.toSourceRow(rowIndex);
    }
}
