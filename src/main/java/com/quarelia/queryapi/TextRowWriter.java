/*
 * Writes query result rows as delimited text to an output stream. The constructor writes a byte
 * order mark when the charset has one, then a header line of the column names. onFields must come
 * before any onValues call, since it builds the converter that onValues uses. Each onValues call
 * starts a new line and writes one formatted value per column, separated by the formatter's
 * separator bytes. The handler's result is always null.
 */
package com.quarelia.queryapi;

import com.quarelia.util.CharsetDetector;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.io.OutputStream;
import java.text.Format;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Query result writer that writes rows as text to an OutputStream.
 */
public class TextRowWriter implements ResultHandler<Void> {

    private final ValueFormatter format;
    private final OutputStream out;
    private final FieldList columns;
    private final AbstractDialect options;
    private final List<Format> formats;
    private ResultRowConverter rowReader;
    private final TimeZone timeZone;
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 9;
        int position = -1;
        if (encodedLength > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (89 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = decoded;
    }

    /**
     * The header is written right away, so creating a writer already emits output. An IOException
     * comes out as an unchecked WrappedException.
     */
    public TextRowWriter(ValueFormatter format, FieldList columns, List<Format> formats, OutputStream out, AbstractDialect options, TimeZone timeZone) {
        this.format = format;
        this.out = out;
        this.formats = formats;
        this.columns = Objects.requireNonNull(columns);
        this.options = options;
        this.timeZone = timeZone;
        try {
            // The BOM is written only when bomFor returns bytes for the formatter's charset, and
            // always before any header byte.
            byte[] bom = CharsetDetector.bomFor(format.charset);
            if (bom != null) {
                out.write(bom);
            }
            // Separator bytes go between names only: columns a, b and c give a, sep, b, sep, c,
            // with nothing after the last one and no newline yet.
            for (int i = 0; i < columns.size(); i++) {
                if (i != 0) {
                    out.write(format.decimalSeparatorBytes);
                }
                out.write(format.toBytes(columns.get(i).getName()));
            }
        } catch (IOException e) {
            throw new WrappedException(e);
        }
    }

    @Override
    public void onFields(List<ColumnDef> resultFields) {
        // Converts rows from the result's own field list into the writer's column layout, using
        // the dialect options and time zone.
        rowReader = new ResultRowConverter(options, columns, resultFields, timeZone);
    }

    @Override
    public void onValues(final List<Object> rawFields) {
        try {
            final List<Object> fields = rowReader.convert(rawFields);
            // The newline is written before each row rather than after it, which ends the header
            // line and leaves no trailing newline after the last row.
            out.write(format.newlineBytes);
            // The count check runs after the newline has been written, so on a mismatch that
            // newline is already in the stream when the IllegalStateException is thrown.
            if (fields.size() != columns.size()) {
                throw new IllegalStateException(strings[0] + columns.size() + strings[1] + fields.size());
            }
            for (int j = 0; j < columns.size(); j++) {
                // Each value is formatted with the Format at the same index, so formats must hold
                // at least as many entries as there are columns.
                final String stringValue = format.formatValue(fields.get(j), formats.get(j));
                if (j != 0) {
                    out.write(format.decimalSeparatorBytes);
                }
                // A null formatted value writes nothing, giving an empty field: values 1 and null
                // in two columns produce 1 followed by a separator and nothing after it.
                if (stringValue != null) {
                    out.write(format.toBytes(stringValue));
                }
            }
        } catch (IOException e) {
            throw new WrappedException(e);
        }
    }

    @Override
    public Void result() {
        // Rows are written straight to the stream as they arrive, so nothing is collected to
        // return.
        return null;
    }
}
