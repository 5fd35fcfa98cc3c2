package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.util.SizeAndTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class RowFormatter {

    private final ResultProvider2 columns;
    private RequestContext context;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\u0002';
        int pos = -1;
        boolean secondBlob = false;
        if (blob.length() > 0) while (true) {
            pos++;
            decoded[count++] = decode(blob.substring(pos, pos + segmentLength));
            pos += segmentLength;
            if (pos < blobLength) {
                segmentLength = blob.charAt(pos);
            } else if (!secondBlob) {
                secondBlob = true;
                blob = "";
                blobLength = blob.length();
                segmentLength = '\t';
                pos = -1;
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    /** Reverses the XOR encoding of one string segment. */
    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask = switch (index % 7) {
                case 0 -> 44;
                case 1 -> 59;
                case 2 -> 49;
                case 3 -> 100;
                case 4 -> 26;
                case 5 -> 90;
                default -> 78;
            };
            chars[index] = (char) (chars[index] ^ (52 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public RowFormatter(ResultProvider2 columns, RequestContext context) {
        this.context = context;
        this.columns = columns;
    }

    /**
     * Builds the header followed by the column names and data rows for the given id.
     */
    public String format(int rowId) {

        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader());
        sb.append(buildRows(rowId));
        return sb.toString();
    }

    private String buildHeader() {
        StringBuilder sb = new StringBuilder(STRINGS[5]);
        sb.append(STRINGS[1]);
        String title = columns.getMetadata().getTitle();
        sb.append(STRINGS[9] + title + STRINGS[10]);
        return sb.toString();
    }

    private String buildRows(int rowId) {

        SizeAndTimeFormatter formatter = SizeAndTimeFormatter.forLocale(context.locale);
        StringBuilder sb = new StringBuilder(STRINGS[11]);

        var columnsForRow = columns.getColumns(rowId);
        sb.append(columnsForRow.stream().map(c -> c.name).collect(Collectors.joining(STRINGS[6], STRINGS[4], STRINGS[3])));
        sb.append(Collections.nCopies(columnsForRow.size(), STRINGS[2]).stream().collect(Collectors.joining(STRINGS[12], STRINGS[0], STRINGS[7])));

        List<List<Object>> rows = columns.query(rowId, context).getRows();

        for (List<Object> row: rows) {
            sb.append(IntStream.range(0,row.size())
                .boxed()
                .map(i->{
                    Object value = row.get(i);
                    if (value == null) {
                        return "";
                    }
                    return switch (columnsForRow.get(i).dataType) {
                        case STRING -> (String) value;
                        case STATISTIC -> formatter.formatNumber((Double) value);
                        case DATETIME, BOOLEAN -> value + "";
                        default -> throw new IllegalStateException(STRINGS[8]);
                    };
                })
                .collect(Collectors.joining(STRINGS[12], STRINGS[0], STRINGS[7]))
            );
        }

        return sb.toString();
    }
}
