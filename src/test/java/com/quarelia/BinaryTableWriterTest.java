/*
 * Checks that a writer's copy turns a table into the same bytes as the writer itself. It covers a
 * writer built with explicit flags and the default one.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BinaryTableWriterTest {

    /**
     * A one-column string table named Name, with one row per given value.
     */
    private static DataTable2 column(final String... values) {
        return new DataTable2() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public int getRowCount() {
                return values.length;
            }

            @Override
            public String getColumnName(final int column) {
                return "Name";
            }

            @Override
            public Class<?> getColumnType(final int column) {
                return String.class;
            }

            @Override
            public Object getValue(final int column, final int row) {
                return values[row];
            }
        };
    }

    @Test
    void aCopyWritesAsItsWriterDoes() throws IOException {
        final char[] longText = new char[30000];
        Arrays.fill(longText, 'x');
        // One short value and a 30000-character one, so the bytes cover text of very different
        // lengths.
        final DataTable2 table = column("a", new String(longText));
        final BinaryTableWriter untrusted = new BinaryTableWriter(true, false);
        final BinaryTableWriter byDefault = BinaryTableWriter.createDefault();

        assertArrayEquals(untrusted.toBytes(table), untrusted.copy().toBytes(table));
        assertArrayEquals(byDefault.toBytes(table), byDefault.copy().toBytes(table));
    }
}
