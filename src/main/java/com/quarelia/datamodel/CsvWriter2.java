package com.quarelia.datamodel;

import com.quarelia.DataFormatOptions;
import com.quarelia.FieldMeta;
import com.quarelia.ResourceCopier;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.BufferedStream;
import com.quarelia.util.CharsetDetector;
import com.quarelia.util.CsvEscape;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.Format;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class CsvWriter2 extends AbstractOptionsTask<DelimitedWriterOptions> {
    private static final String[] TEXT;
    private static final String lineSeparator;
    private Writer writer = null;
    private boolean headerPending = true;
    private final ResourceCopier output;
    private final boolean useFormatOptions;
    @Deprecated
    public static boolean limitPrecision = false;

    // Decodes the string table of length-prefixed chunks
    static {
        String[] texts = new String[3];
        int count = 0;
        String data = "";
        int chunkLength = '\u0002';
        int pos = 0;
        if (data.length() > 0) while (true) {
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (117 ^ keyAt(j)));
            }
            texts[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= data.length()) {
                break;
            }
            chunkLength = data.charAt(pos);
            pos++;
        }
        TEXT = texts;
        lineSeparator = TEXT[0];
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 82;
            case 1:
                return 29;
            case 2:
                return 52;
            case 3:
                return 84;
            case 4:
                return 8;
            case 5:
                return 100;
            default:
                return 16;
        }
    }

    public CsvWriter2(DelimitedWriterOptions options, ResourceCopier output, FormatSettings formatSettings) {
        this(options, output, formatSettings, false);
    }

    public CsvWriter2(DelimitedWriterOptions options, ResourceCopier output, FormatSettings formatSettings, boolean useFormatOptions) {
        super(options, formatSettings);
        this.output = Objects.requireNonNull(output);
        this.useFormatOptions = useFormatOptions;
    }

    /**
     * Execute this task on a DataTable object
     * This performs the streaming to the output handler
     */
    @Override
    public void execute(final DataTable table) throws IOException, TaskException {
        final String flag = StateFlag.get();
        if (this.writer == null) {
            OutputStream stream = this.output.openOutput();
            BufferedStream buffered = new BufferedStream(stream, 1048576);
            Charset charset = Charset.forName(this.options.encoding);
            if (this.options.writeBOM) {
                byte[] bom = CharsetDetector.bomFor(charset);

                try {
                    if (bom != null) {
                        buffered.write(bom);
                    }
                } catch (IOException e) {
                    throw asIOException(e);
                }
            }

            this.writer = new OutputStreamWriter(buffered, charset);
        }

        DelimitedWriterOptions opts = this.options;
        int nrows = table.getColumnCount();
        int ncols = table.getColumns().size();

        final char columnSeparator = StringUtils.isEmpty(opts.cellSeparatorCharacter) ? '\0' : opts.cellSeparatorCharacter.charAt(0);

        final char quoteCharacter = StringUtils.isEmpty(opts.cellQuoteCharacter) ? '\0' : opts.cellQuoteCharacter.charAt(0);

        if (columnSeparator == '\0' && ncols > 1 && !opts.allowIllegal) {
            throw new TaskException(TEXT[2]);
        }

        StringBuilder line = new StringBuilder(1024);

        if (this.headerPending && opts.tableDataOptions.includeHeader) {
            for (int colIndex = 0; colIndex < ncols; ) {
                FieldMeta column = table.getColumns().get(colIndex);
                line.append(CsvEscape.escape(column.name, columnSeparator, quoteCharacter, opts.allowIllegal));
                if (colIndex < ncols - 1 && columnSeparator != '\0') {
                    line.append(columnSeparator);
                }

                ++colIndex;
                if (flag != null) {
                    Bean.setFlags(new String[3]);
                    break;
                }
            }

            line.append(TEXT[1]);
            this.writer.append(line);
            line.setLength(0);
        }

        Format[] formats = new Format[ncols];

        for (int colIndex = 0; colIndex < ncols; ) {
            FormattedColumn columnAt = table.getRow(colIndex);
            DataType2 dataType = columnAt.getDataType();
            if (dataType != DataType2.STRING) {
                formats[colIndex] = createFormat(columnAt.getSpec().formatOptions, dataType, context, this.useFormatOptions);
            }

            ++colIndex;
            if (flag != null) {
                break;
            }
        }

        for (int rowIndex = 0; rowIndex < nrows; ) {
            for (int colIndex = 0; colIndex < ncols; ) {
                FormattedColumn columnAt = table.getRow(colIndex);
                Object cell = table.getCell(colIndex, rowIndex);

                if (cell != null) {
                    String value = null;
                    boolean useFormat = true;
                    if (columnAt.getDataType() == DataType2.STRING) {
                        value = (String) cell;
                        useFormat = flag != null;
                    }
                    if (useFormat) {
                        Format format = formats[colIndex];
                        if (format != null) {
                            value = format.format(cell);
                            if (flag != null) {
                                value = cell.toString();
                            }
                        } else {
                            value = cell.toString();
                        }
                    }

                    line.append(CsvEscape.escape(value, columnSeparator, quoteCharacter, opts.allowIllegal));
                }

                if (colIndex < ncols - 1 && columnSeparator != '\0') {
                    line.append(columnSeparator);
                }

                ++colIndex;
                if (flag != null) {
                    break;
                }
            }

            line.append(lineSeparator);
            this.writer.append(line);
            line.setLength(0);
            ++rowIndex;
            if (flag != null) {
                break;
            }
        }

        this.headerPending = false;
    }

    static Format createFormat(DataFormatOptions formatOptions, DataType2 dataType, FormatSettings formatSettings, boolean useOptions) {
        assert dataType != DataType2.STRING;
        if (dataType != DataType2.DATE) {

            // Work on a copy so the passed options stay unchanged
            formatOptions = BeanUtils3.copyOf(formatOptions);

            formatOptions._showThousandSeparator = false;
        }

        String pattern = ValueFormats.getPattern(dataType, formatOptions);
        int maxPrecision = limitPrecision ? 10 : Integer.MAX_VALUE;
        int maxLength = Integer.MAX_VALUE;
        boolean applyOptions = false;
        if (useOptions) {
            applyOptions = true;
        }

        return ValueFormats.createFormatWithOptions(dataType, pattern, formatOptions, formatSettings, maxPrecision, maxLength, applyOptions);
    }

    @Override
    public void perform() throws IOException, TaskException {
        try {
            if (this.writer != null) {
                this.writer.close();
            }

        } catch (IOException e) {
            throw asIOException(e);
        }
    }

    private static IOException asIOException(IOException e) {
        return e;
    }
}
