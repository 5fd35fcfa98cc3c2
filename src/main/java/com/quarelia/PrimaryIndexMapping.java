package com.quarelia;

/** Maps a row of the wrapped table to the row of the mapped view that shows it: the inverse of SecondaryIndexMapping. */
public class PrimaryIndexMapping extends TranslatingIndexMapping {
    final AbstractMappedView source;

    PrimaryIndexMapping(AbstractMappedView source) {
        this.source = source;
    }

    @Override
    public int translateIndex(int rowIndex) {
        return source.countBefore(rowIndex);
    }
}
