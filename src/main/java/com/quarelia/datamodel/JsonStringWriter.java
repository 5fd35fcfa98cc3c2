package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

class JsonStringWriter implements QueryExecutor<ExistsQueryCondition> {
    static JsonStringWriter INSTANCE;

    private static final String[] STRINGS;
    static {
        // Decodes the string table: every segment is XOR-masked, and each segment after the first is preceded by its length
        String[] strings = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u0006';
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (113 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = strings;
        INSTANCE = new JsonStringWriter();
    }

    private JsonStringWriter() {
    }

    @Override
    public void prepare(ExistsQueryCondition precondition) throws AppException {
    }

    @Override
    public void execute(ExistsQueryCondition precondition, Record2 r, FormatSettings settings) throws AppException {
    }

    @Override
    public JsonNode toJson(ExistsQueryCondition precondition, String columnName, Record2 r, FormatSettings settings, ObjectMapper mapper) {
        ObjectNode node = mapper.createObjectNode();
        return node.set(STRINGS[0], mapper.createObjectNode().put(STRINGS[1], columnName));
    }
}
