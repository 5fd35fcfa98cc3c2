/*
 * Splits character input into CSV records and fields and hands each record to a consumer as soon
 * as it is complete. parseStream asks CharsetDetector for a charset over a markable wrapper of the
 * stream, passing the configured charset, then feeds a reader to parseReader. parseReader cuts
 * records at line breaks outside quotes, and emitRecord splits each one at delimiters and unquotes
 * the fields. One fields list is cleared and refilled for every record, so a consumer that keeps
 * rows must copy it, as readCsv and parseCsv do.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class CsvParser {
    protected final char delimiter;
    protected final char quoteChar;
    protected final Charset charset;
    protected final BooleanSupplier cancelled;
    protected final Consumer<ArrayList<String>> rowConsumer;
    private StringBuilder buffer = new StringBuilder();
    private ArrayList<String> fields = new ArrayList<>();

    public CsvParser(char delimiter, Character quoteChar, Charset charset, BooleanSupplier cancelled, Consumer<ArrayList<String>> rowConsumer) {
        this.delimiter = delimiter;
        // A null quote character becomes 0, which every quote check treats as quoting switched
        // off.
        this.quoteChar = quoteChar == null ? 0 : quoteChar;
        this.charset = charset;
        // Without a supplier, parsing is never cancelled.
        this.cancelled = cancelled == null ? () -> false : cancelled;
        this.rowConsumer = Objects.requireNonNull(rowConsumer);
    }

    public void parseStream(InputStream is) throws IOException {
        is = new MarkableInputStream(is);

        Charset charset = CharsetDetector.detectCharset((MarkableInputStream) is, this.charset);

        InputStreamReader isr = new InputStreamReader(is, charset);

        parseReader(isr);
    }

    public void parseReader(Reader isr) throws IOException {
        boolean inQuote = false;

        int i = isr.read();

        while (i >= 0 && !this.cancelled.getAsBoolean()) {
            char ch = (char) i;

            // The quote state is toggled before the line-break test, so a CR or LF inside quotes
            // stays in the buffer as field text.
            if (this.quoteChar != 0 && ch == this.quoteChar) {
            	inQuote = !inQuote;
            }

            if ((ch == '\r' || ch == '\n') && !inQuote) {
                // A line break with an empty buffer still emits a record, which then holds one
                // empty field.
                emitRecord();
            } else {
                this.buffer.append((char) i);
            }

            i = isr.read();

            // CR followed by LF counts as one break; the LF is read and dropped here so it doesn't
            // emit a second, empty record.
            if (ch == '\r' && !inQuote && i >= 0 && (char) i == '\n') {
                i = isr.read();
            }
        }

        // Input that doesn't end in a line break still yields its last record; a trailing break
        // leaves the buffer empty and adds none.
        if (this.buffer.length() > 0) emitRecord();

        isr.close();
    }

    public ArrayList<String> getFields() {
        return this.fields;
    }

    private void emitRecord() {
        fields.clear();

        boolean inQuote = false;
        String str = buffer.toString();
        int x = 0;

        // x marks where the current field starts; only a delimiter outside quotes closes it, so
        // a,"b,c" splits at the first comma only.
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);

            if (this.quoteChar != 0 && ch == this.quoteChar) {
            	inQuote = !inQuote;
            }

            if (ch == this.delimiter && !inQuote) {
                String field = str.substring(x, i);

                addField(field);

                x = i + 1;
            }
        }

        String field = str.substring(x);

        addField(field);

        this.rowConsumer.accept(fields);

        buffer.setLength(0);
    }

    private void addField(String field) {
        field = TextUtils.normalize(field);

        if (this.quoteChar != 0) {
            // Example: a normalized field of four quote characters loses its outer pair, leaving
            // two, and the doubled pair then collapses to one.
            if (field.length() >= 2 && field.charAt(0) == this.quoteChar && field.charAt(field.length() - 1) == this.quoteChar) {
                field = field.substring(1, field.length() - 1);
            }

            field = TextUtils.replace(field, "" + quoteChar + quoteChar, "" + quoteChar);
        }

        this.fields.add(field);
    }

    public static ArrayList<ArrayList<String>> readCsv(com.quarelia.util.res.Resource res) throws Exception {
        final ArrayList<ArrayList<String>> fileData = new ArrayList<ArrayList<String>>();

        CsvParser xp = new CsvParser(',', '"', Charsets.UTF8Alias, null, record -> fileData.add(new ArrayList<>(record)));

        xp.parseReader(res.openReader());

        return fileData;
    }

    public static ArrayList<ArrayList<String>> parseCsv(String str) throws Exception {
        final ArrayList<ArrayList<String>> fileData = new ArrayList<ArrayList<String>>();
        CsvParser xp = new CsvParser(',', '"', Charsets.UTF8Alias, null, record -> fileData.add(new ArrayList<>(record)));

        xp.parseReader(new StringReader(str));

        return fileData;
    }
}
