package com.quarelia.queryapi;

import com.quarelia.util.Messages;
import com.quarelia.util.PipedFeedInputStream;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.List;

class QueryPipeWriter extends PipedFeedInputStream {

    final CsvExporter context;
    final JoinSide request;
    final List values;
    final String statement;
    final long interval;
    final QueryDefinition session;

    QueryPipeWriter(CsvExporter context, String name, JoinSide request, List values, String statement, long interval, QueryDefinition session) {
        super(name);
        this.context = context;
        this.request = request;
        this.values = values;
        this.statement = statement;
        this.interval = interval;
        this.session = session;
    }

    @Override
    protected void writeTo(PipedOutputStream output) throws IOException {

        QueryExecutor4 query = QueryFactory2.instance.createQuery(request.binding());
        TextRowWriter writer = new TextRowWriter(context.csvFormat, request.getRelation(), values, output, request.dialect(), request.timeZone());

        try {
            query.executeWithHandler(statement, request.timeZone(), Interval.ofRange(CsvExporter.maxRows.longValue(), interval), 600000L, null, writer, context.trace, new SqlProblemHandler(request.node(), session));
        } catch (QueryException3 ex) {
            if (ex.getErrorCode() == ErrorCode2.TOO_MUCH_DATA) {
                String warningMessage = Messages.format(lookupStrings[2], new Object[]{CsvExporter.maxRows});
                output.write((lookupStrings[0] + warningMessage).getBytes(context.csvFormat.charset));
            } else {
                System.err.println(lookupStrings[1] + ex);
                throw new IOException(ex.getErrorCode().name());
            }
        }
    }

    private static final String[] lookupStrings;

    // Unpacks the length-prefixed string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        if (packedLength > 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        lookupStrings = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 58;
                    break;
                case 4:
                    key = 49;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (102 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
