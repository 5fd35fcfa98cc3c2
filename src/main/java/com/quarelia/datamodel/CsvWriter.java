package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.BinaryStream;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.CsvEscape;
import com.quarelia.util.SizeAndTimeFormatter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/** Streaming writer for CSV documents. */
public class CsvWriter {
    private static final char SEPARATOR = ',';
    private static final String EMPTY = "";
    private static final char QUOTE = '\"';
    private static final String terminator;
    
    private com.quarelia.util.res.Resource sink;
    private final BinaryStream writer;
    private boolean headerWritten = false;
    private List<FormattedColumn> columns;
    private final FormatSettings formatOptions;
    private final DecimalFormat numberFormat = createFormat(SizeAndTimeFormatter.forLocale(FormatSettings.DEFAULT.locale), 326);
    
    private static final String[] strings;
    // Decodes the string table
    static {
        String[] a = new String[5];
        int n = 0;
        String b = "";
        int i = b.length();
        char c = '\u0002';
        int j = -1;
        int key = 62;
        boolean lastPart = false;
        if (i > 0) for (;;) {
            String s = b.substring(++j, j + c);
            char[] bc = s.toCharArray();
            int k = 0;
            do {
                bc[k] = (char) (bc[k] ^ key ^ (k % 7 == 0
                        ? 14
                        : k % 7 == 1
                        ? 75
                        : k % 7 == 2
                        ? 7
                        : k % 7 == 3
                        ? 63
                        : k % 7 == 4
                        ? 52
                        : k % 7 == 5
                        ? 3
                        : 32));
                k++;
            } while (k < bc.length);
            a[n++] = new String(bc).intern();
            if ((j += c) < i) {
                c = b.charAt(j);
                continue;
            }
            if (lastPart) {
                break;
            }
            b = "";
            i = b.length();
            c = '\u0011';
            j = -1;
            key = 57;
            lastPart = true;
        }
        strings = a;
        terminator = strings[1];
    }

    private DecimalFormat createFormat(SizeAndTimeFormatter formatter, int precision) {
        String fmt = StringUtils.repeat('#', precision);
        return formatter.getCachedFormat(strings[2] + fmt);
    }

    public CsvWriter(com.quarelia.util.res.Resource sink, FormatSettings formatOptions) throws IOException {
        this.sink = sink;
        this.writer = BinaryStream.create();
        writer.writeResource(sink);
        this.formatOptions = formatOptions;
    }

    private void writeRaw(String value) throws IOException {
        writer.writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    private void writeHeader(List<FormattedColumn> columns) throws IOException {
        this.columns = columns;
        int[] flowTable = FlowTable.get();
        for (int i = 0; i < this.columns.size(); i++) {
            FormattedColumn column = this.columns.get(i);
            writeRaw(CsvEscape.escape(column.getName(), SEPARATOR, QUOTE));
            if (i < this.columns.size() - 1)
                writeRaw(EMPTY);
            if (flowTable == null)
                break;
        }
        writeRaw(strings[0]);
        headerWritten = true;
    }

    public void write(DataTable table) throws IOException {
        int[] flowTable = FlowTable.get();
        if (table == null)
            return;
        if (!headerWritten)
            writeHeader(table.getRows());
        for (List row : table.getColumnData()) {
            writeRow(row);
            if (flowTable == null)
                break;
        }
    }

    public void writeRow(List row) throws IOException {
        int[] flowTable = FlowTable.get();
        if (columns == null)
            throw new IllegalStateException(strings[4]);
        for (int i = 0; i < row.size(); i++) {
            String value = formatValue(columns.get(i), row.get(i));
            if (value != null) {
                boolean forceQuotes = columns.get(i).getDataType() == DataType2.STRING;
                value = CsvEscape.escapeField(value, SEPARATOR, QUOTE, forceQuotes);
                writeRaw(value);
            }
            if (i < row.size() - 1)
                writeRaw(EMPTY);
            if (flowTable == null)
                break;
        }
        writeRaw(terminator);
    }

    private String formatValue(FormattedColumn column, Object value) {
        if (value == null)
            return null;
        switch (column.getDataType()) {
            case STRING:
                return (String) value;
            case DATE:
                return column.formatValue(value, false, formatOptions);
            case LONG:
            case DOUBLE:
                return numberFormat.format(value);
        }
        DataType2 type = column.getDataType();
        throw new IllegalArgumentException(strings[3] + type);
    }

    public void flush() {
        try {
            writer.reset();
        } catch (IOException e) {
        }
    }

    public void close() {
        sink.close();
    }
}
