/*
 * Row source with no rows: getRowAt returns null for any row and ignores the stamp.
 */
package com.quarelia;

class NullEntryList extends RowSource {

    NullEntryList(int maxSize) {
        super(maxSize);
    }

    @Override
    public Stamp getRowAt(int row, Stamp stamp) {
        return null;
    }
}
