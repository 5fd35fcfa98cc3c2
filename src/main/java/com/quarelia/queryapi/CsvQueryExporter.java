package com.quarelia.queryapi;

import com.quarelia.util.FormatSettings;
import com.quarelia.ByteOutputBuffer;
import com.quarelia.RuntimeEnv;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

import java.nio.charset.Charset;
import java.text.Format;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Exports the result of a grid query as CSV.
 */
public class CsvQueryExporter {

    public static final boolean DEBUG = false;

    /**
     * Timeout for running the export query, read from a runtime setting.
     */
    private final long timeoutMillis = RuntimeEnv.getLongProperty(CsvQueryExporter.STRINGS[2], 30000000L);

    private final FormatSettings settings;
    private final Connection2 queryRunner;
    private final GridQueryInput query;
    private final TraceNode context;
    private String cellQueryName;
    private final ValueFormatter csvFormat;
    private static final String[] STRINGS;

    // decodes the packed string table when the class is loaded
    static {
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        if (packedLength == 0) STRINGS = decoded; else outer: while (true) {
            int key = 7;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int currentKey = key;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            key = 64;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 92;
                            break;
                        case 1:
                            mask = 17;
                            break;
                        case 2:
                            mask = 38;
                            break;
                        case 3:
                            mask = 117;
                            break;
                        case 4:
                            mask = 16;
                            break;
                        case 5:
                            mask = 33;
                            break;
                        default:
                            mask = 47;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (currentKey ^ mask));
                    index++;
                    checkDone = true;
                }
            }
        }
    }

    public CsvQueryExporter(Connection2 queryRunner, GridQueryInput query, Charset charset, FormatSettings settings, TraceNode context) {
        this.queryRunner = queryRunner;
        this.query = query;
        this.settings = settings;
        this.context = context;
        boolean verbose = ValueFormatter.getVerbose();
        this.csvFormat = new ValueFormatter(charset, settings.locale);
        if(query != null && query.cellQueries.size() > 0) {
            this.cellQueryName = query.cellQueries.keySet().iterator().next();
            if(verbose) return;
        }
        this.cellQueryName = null;
    }

    public HttpResponse2 buildResponse() throws QueryException3 {
        try {
            queryRunner.prepare();
            validateRequest();
            GridQueryOutput result = queryRunner.execute(query, timeoutMillis, STRINGS[17], context);

            validateResult(result);
            byte[] bytes = renderCsv(result);
            return HttpResponse2
                .ofBytes(HttpStatus2.CODE_200_OK, bytes, csvFormat.charset, Constants.TYPE_CSV)
                .withHeaderValue(STRINGS[5], STRINGS[14])
                .withAttachmentName(STRINGS[15]);
        }
        catch(QueryException3 e) {
            if(e.getErrorCode() == ErrorCode2.TOO_MUCH_DATA) {
                return HttpResponse2
                        .htmlText(Messages.format(STRINGS[7], timeoutMillis))
                        .withHeaderValue(STRINGS[12], STRINGS[6])
                        .withAttachmentName(STRINGS[16]);
            }
            else {
                throw wrapException(e);
            }
        }
    }

    private void validateResult(GridQueryOutput result) throws QueryException3 {
        if(cellQueryName == null) return;
        int outputSize = result.cellQueriesSchema.get(cellQueryName).fields.size();
        if(outputSize != 1) {
            throw wrapException(QueryException3.ofInfo(QueryApiError2.queryNotSupported(STRINGS[13] + outputSize + "")));
        }
    }

    private void validateRequest() throws QueryException3 {
        if(query == null) {
            throw wrapException(QueryException3.ofRestError(new RestApiException(STRINGS[9]), STRINGS[19]));
        }
        if(query.cellQueries.size() > 1) {
            throw wrapException(QueryException3.ofInfo(QueryApiError2.queryNotSupported(STRINGS[8])));
        }
        if(query.requestType != RequestType.DATA) {
            throw wrapException(QueryException3.ofInfo(QueryApiError2.queryNotSupported(STRINGS[4] + query.requestType + STRINGS[1])));
        }
        if(query.axes.size() > 2) {
            int outputSize = query.axes.size();
            throw wrapException(QueryException3.ofInfo(QueryApiError2.queryNotSupported(STRINGS[3] + outputSize + "")));
        }
    }

    private byte[] renderCsv(GridQueryOutput result) {
        final boolean quiet = ValueFormatter.isQuiet();
        ByteOutputBuffer buf = csvFormat.createBuffer();

        Axis axis1 = query.axes.size() > 0 ? query.axes.get(0) : null;
        Axis axis2 = query.axes.size() == 2 ? query.axes.get(1) : null;
        GridAxisOutput out1 = result.axes.size() > 0 ? result.axes.get(0) : null;
        GridAxisOutput out2 = result.axes.size() == 2 ? result.axes.get(1) : null;
        int count1 = countHeaderColumns(out1);
        int count2 = countHeaderColumns(out2);
        List<? extends List> h1 = getHeaders(out1);
        List<? extends List> h2 = getHeaders(out2);
        List<Format> hf1 = getHeaderFormats(out1);
        List<Format> hf2 = getHeaderFormats(out2);
        String exportOutputRowHeader = getExportHeader(axis1);
        String exportOutputColHeader = getExportHeader(axis2);
        String exportOutputRowTotalHeader = getExportTotalHeader(axis1);
        String exportOutputColTotalHeader = getExportTotalHeader(axis2);
        Connection3 exportDiffType = (axis1 == null || axis1.differences == null || axis1.differences.exportValue == null)
                ? Connection3.VALUE_AND_PROPORTION : axis1.differences.exportValue;

        List<String> titles1 = getHeaderTitles(axis1, out1);
        List<String> titles2 = getHeaderTitles(axis2, out2);

        // create header rows
        int headerRowsCount = count1;
        if(headerRowsCount == 0) {
            if(titles2 != null) {
                headerRowsCount++;
                if(quiet && titles1 != null) ++headerRowsCount;
            }
        }
        else {
            if(titles1 != null && titles2 != null) ++headerRowsCount;
        }

        int headerColsCount = count2;
        if(headerColsCount == 0) {
            if(titles1 != null) ++headerColsCount;
        }

        for(int r=0; r < headerRowsCount; r++) {
            int c = 0;
            boolean doOutput1 = r < count1;
            boolean outtermostRow = r == headerRowsCount - 1;

            // empty cells beside row header
            for(int c2=0; c2 < headerColsCount; c2++) {
                if(c > 0) buf.write(csvFormat.decimalSeparatorBytes);
                boolean doOutput2 = c2 < count2;
                boolean outtermostCol = c2 == headerColsCount - 1;
                String title1 = outtermostCol && doOutput1 && (null != titles1) ? titles1.get(r) : null;
                String title2 = outtermostRow && doOutput2 && (null != titles2) ? titles2.get(c2) : null;

                writeTitle: {
                    if(title1 != null && title2 != null) {
                        // CSV has no merged cells, so both titles go into one cell: column title, then row title
                        String combined = title2 + "" + title1;
                        buf.write(csvFormat.toBytes(combined));
                        if(!quiet) break writeTitle;
                    }
                    if(title1 != null) {
                        buf.write(csvFormat.toBytes(title1));
                        if(!quiet) break writeTitle;
                    }
                    if(title2 != null) {
                        buf.write(csvFormat.toBytes(title2));
                    }
                }
                c += 1;
                if(quiet) break;
            }

            // headers area
            if (h1 != null) {
                for (int i = 0; i < h1.size(); i++) {
                    if(c > 0) buf.write(csvFormat.decimalSeparatorBytes);
                    if (doOutput1) {
                        buf.write(encodeValue(h1.get(i).get(r), hf1.get(r), exportOutputRowHeader, exportOutputRowTotalHeader, null));
                    }
                    c += 1;
                    if(quiet) break;
                }
            }
            buf.write(csvFormat.newlineBytes);
            if(quiet) break;
        }

        // body
        CellFormatter renderer = new CellFormatter(settings, csvFormat, cellQueryName, query, result);
        int cellsSize = ((List<? extends List>) result.cells).get(0).size();
        for(int i=0; i < cellsSize; i++) {
            int c = 0;

            // headers area
            for (int j = 0; j < headerColsCount; j++) {
                boolean doOutput2 = j < count2;
                if(c > 0) buf.write(csvFormat.decimalSeparatorBytes);
                if (h2 != null && doOutput2) {
                    buf.write(encodeValue(h2.get(i).get(j), hf2.get(j), exportOutputColHeader, exportOutputColTotalHeader, null));
                }
                c += 1;
                if(quiet) break;
            }

            // render each record
            if (h1 != null) {
                for (int r = 0; r < h1.size(); r++) {
                    if(c > 0) buf.write(csvFormat.decimalSeparatorBytes);
                    renderer.writeCell(r, i, exportDiffType, buf);
                    c += 1;
                    if(quiet) break;
                }
            }
            buf.write(csvFormat.newlineBytes);
            if(quiet) break;
        }

        return buf.toByteArray();
    }

    private int countHeaderColumns(GridAxisOutput axisOutput) {
        if (null == axisOutput || null == axisOutput.headersSchema) {
            return 0;
        }
        return axisOutput.headersSchema.size();
    }

    private List<Format> getHeaderFormats(GridAxisOutput axisOutput) {
        if (null == axisOutput || null == axisOutput.headersSchema) {
            return Collections.emptyList();
        }
        return axisOutput.headersSchema.stream()
                .map(hqf -> FormatFactory.createFormat(hqf, settings, true))
                .collect(Collectors.toList());
    }

    private List<? extends List> getHeaders(GridAxisOutput axisOutput) {
        return axisOutput == null ? null : axisOutput.headers;
    }

    private List<String> getHeaderTitles(Axis in, GridAxisOutput out) {
        if(null == in || null == in.groupings) {
            return null;
        }
        if(null == in.exportShowTitle || !in.exportShowTitle) {
            return null;
        }
        if(null == out || null == out.headersSchema) {
            return null;
        }
        if(in.groupings.size() != out.headersSchema.size()) {
            return null;
        }
        return in.groupings.stream().map(this::getGroupingName).collect(Collectors.toList());
    }

    private String getGroupingName(Grouping grouping) {
        if(grouping == null) {
            return null;
        }
        if(grouping.type == GroupingType.NAMED_GROUPING) {
            return grouping.namedGrouping != null ? grouping.namedGrouping : "";
        }

        if(grouping.displayName != null) return grouping.displayName;

        if(grouping.type == GroupingType.SEQUENCE) {
            if(grouping.sequence == null || grouping.sequence.size() == 0) return STRINGS[18];
            return grouping.sequence.get(0) instanceof QueryMeasure ? Messages.get(STRINGS[10]) : Messages.get(STRINGS[11]);
        }

        if(grouping.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) return Messages.get(STRINGS[0]);
        return grouping.inputField != null ? grouping.inputField : "";
    }

    private String getExportHeader(Axis axisInput) {
        return axisInput == null || axisInput.differences == null ? null : axisInput.differences.exportHeader;
    }

    private String getExportTotalHeader(Axis axisInput) {
        return axisInput == null ? null : axisInput.exportTotalHeader;
    }

    private byte[] encodeValue(Object value, Format format, String headerText, String headerTotalText, Connection3 representation) {
        return csvFormat.toBytes(csvFormat.formatValueWithLabels(value, format, headerText, headerTotalText, representation));
    }

    private static QueryException3 wrapException(QueryException3 e) {
        return e;
    }

}
