package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.quarelia.util.OperationException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

class SpaceSeparatedSerializer implements QueryExecutor<ExactTermQueryCondition> {

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0005';
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            decoded[index++] = decode(packed.substring(pos, pos + chunkLength));
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    static SpaceSeparatedSerializer INSTANCE = new SpaceSeparatedSerializer();

    private SpaceSeparatedSerializer() {
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 54;
                    break;
                case 4:
                    key = 100;
                    break;
                case 5:
                    key = 124;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (106 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void prepare(ExactTermQueryCondition condition) throws OperationException {
    }

    @Override
    public void execute(ExactTermQueryCondition condition, Record2 task, FormatSettings context) throws OperationException {
        task.process(context, condition.value, condition);
    }

    @Override
    public JsonNode toJson(ExactTermQueryCondition condition, String descriptorName, Record2 resultFile, FormatSettings context, ObjectMapper objectMapper) {
        int[] flags = FlagHolder.getFlags();
        List<String> terms = Arrays.stream(condition.value.split(" "))
                .map(String::trim)
                .filter(s -> !StringUtil.isBlank(s))
                .collect(Collectors.toList());
        String token;
        JsonNode actual;
        if (terms.size() > 1) {
            token = STRINGS[0];
            ArrayNode arrayNode = objectMapper.createArrayNode();
            terms.stream()
                    .forEach(s -> arrayNode.add(resultFile.toJson(context, s, objectMapper, condition)));
            actual = arrayNode;

            if (flags != null) {
                token = STRINGS[1];
                actual = resultFile.toJson(context, terms.get(0), objectMapper, condition);
            }
        } else {
            token = STRINGS[1];
            actual = resultFile.toJson(context, terms.get(0), objectMapper, condition);
        }
        return objectMapper.createObjectNode().set(token, objectMapper.createObjectNode().set(descriptorName, actual));
    }
}
