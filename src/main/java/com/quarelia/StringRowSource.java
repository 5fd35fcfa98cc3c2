package com.quarelia;

/**
 * The rows of a text column: each row is the text at its index (RowSource.createString).
 */
class StringRowSource extends RowSource
{
    private final int[] indexes;
    private final String[] values;

    StringRowSource(final int[] indexes, final String[] values) {
        super(indexes.length);
        this.indexes = indexes;
        this.values = values;
    }

    @Override
    public Stamp getRowAt(final int n, final Stamp stamp) {
        final int n2 = this.indexes[n];
        final StringStamp textStamp = stamp != null ? (StringStamp)stamp : new StringStamp();
        textStamp.text = this.values[n2];
        textStamp.index = n2;
        return textStamp;
    }
}
