/*
 * Keeps a table of 16 rows with 272 ints each, filled by the inherited updatePrices; getEntry
 * picks the row with entry and the column with o. setCurrent sets the count each row starts from,
 * so it should be called before fillRows. Each encode lowers the count of row isize and refills
 * that row once the count reaches zero.
 */
package com.quarelia.util;

import java.io.IOException;

class DecoderTable extends LengthEncoder
{
    int[] table;
    int current;
    int[] counts;
    final IconProvider source;

    DecoderTable(final IconProvider source) {
        super(source);
        this.table = new int[4352];
        this.counts = new int[16];
        this.source = source;
    }

    public void setCurrent(final int current) {
        this.current = current;
    }

    public int getEntry(final int o, final int entry) {
        return this.table[entry * 272 + o];
    }

    void fillRow(final int n) {
        final int n2 = n * 272;
        this.updatePrices(n, this.current, this.table, n2);
        this.counts[n] = this.current;
    }

    public void fillRows(final int n) {
        for (int i = 0; i < n; ++i) {
            this.fillRow(i);
        }
    }

    @Override
    public void encode(final RangeEncoder rangeEncoder, final int o, final int isize) throws IOException {
        super.encode(rangeEncoder, o, isize);
        final int[] counts = this.counts;
        final int n = isize;
        if (--counts[n] == 0) {
            this.fillRow(isize);
        }
    }
}
