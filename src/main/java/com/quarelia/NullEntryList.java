package com.quarelia;

class NullEntryList extends EntryList {

    NullEntryList(int maxSize) {
        super(maxSize);
    }

    @Override
    public Stamp getRowAt(int row, Stamp stamp) {
        return null;
    }
}
