/*
 * Collects the distinct values of one column across the rows it is fed, treating text
 * case-insensitively, and returns them in the order first seen. The column is resolved from the
 * pivot options on the first row and reused for later rows. A list keeps the order and a set of
 * keys catches repeats. A null cell is only flagged, then appended once by getValues. An optional
 * cap aborts collection once more than 1000 distinct values are found.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.ReportableException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DistinctValueCollector extends RecordIdBlock {

    private final PivotOptions options;
    private final FormatSettings settings;

    private FormattedColumn headerField = null;
    /**
     * Holds the first original value seen for each key, so "Apple" followed by "APPLE" keeps
     * "Apple".
     */
    private ArrayList values = new ArrayList();
    private HashSet seenKeys = new HashSet();
    private boolean hasNullValue = false;

    private static final String FIELD_LIMIT_MESSAGE = decode("");

    DistinctValueCollector(PivotOptions options, Reader2 basis, FormatSettings settings) {
        super(basis);
        this.options = options;
        this.settings = settings;
    }

    @Override
    protected void onRowRead(List<FormattedColumn> columns, List<Object> rowValues) throws ReportableException {

        // Resolved lazily because the columns are only known once a row arrives; later rows are
        // read with the same column index.
        if (headerField == null) {
            String headerFieldName = options.headerFieldChoice.resolveValue(columns, true, settings);
            headerField = TableOps.findColumn(columns, headerFieldName, true);
        }

        //Distinct values in rowset
        Object o = rowValues.get(headerField.columnIndex);

        if (o == null) {
            hasNullValue = true;
        } else if (o instanceof String) {
            // Text is keyed in lower case while its original spelling is stored, so case alone
            // never makes a value distinct.
            String s = ((String) o).toLowerCase(Locales.TEXT);
            if (seenKeys.add(s)) {
                values.add(o);
            }
        } else {
            if (seenKeys.add(o)) {
                values.add(o);
            }
        }

        // Checked after adding, so the exception fires on the 1001st distinct value; null cells
        // never count toward the cap.
        if (options.applyFieldLimit && values.size() > 1000) {
            throw new ReportableException(FIELD_LIMIT_MESSAGE);
        }

    }

    public List getValues() {
        // Returns a fresh list so callers cannot change the collected values; the null entry, when
        // any row had one, always comes last.
        ArrayList r = new ArrayList(values);
        if (hasNullValue) {
            r.add(null);
        }
        return r;
    }

    // Reverses the XOR encoding of this class's string constants
    private static String decode(String encoded) {
        // Each char is XORed with 95 combined with a mask picked by its position modulo 7, so the
        // pattern repeats every seven chars; the length guard skips the loop on empty input.
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (95 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
