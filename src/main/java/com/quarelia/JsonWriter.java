package com.quarelia;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Writes a list of JSON tokens back out as text. Very liberal re: validity of the JSON produced.
 */
public class JsonWriter {
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // each character is xored with 105 and a key cycling over seven values
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 20;
                        break;
                    case 4:
                        key = 75;
                        break;
                    case 5:
                        key = 64;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (105 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        decodedStrings = strings;
    }

    @Deprecated
    public static String toJson(List<TypedValue> revision) {
        Deque<ContainerType> stack = new ArrayDeque<>();

        StringBuilder sb = new StringBuilder();

        for (int tokenOffset = 0; tokenOffset < revision.size(); tokenOffset ++) {
            TypedValue t = revision.get(tokenOffset);
            JsonTokenType ty = t.getType();


            if (ty == JsonTokenType.START_OBJECT) {
                stack.push(ContainerType.OBJECT);
            }

            if (ty == JsonTokenType.START_ARRAY) {
                stack.push(ContainerType.ARRAY);
            }

            if ((ty == JsonTokenType.END_OBJECT || ty == JsonTokenType.END_ARRAY) && !stack.isEmpty()) {
                stack.pop();
                
            }

            if (ty == JsonTokenType.STRING && !stack.isEmpty() && stack.peek() == ContainerType.OBJECT) {
                // a string in object context: a key is immediately followed by a colon, a value immediately preceded by one
                if (tokenOffset > 0 && revision.get(tokenOffset - 1).getType() != JsonTokenType.COLON &&
                        (tokenOffset + 1 >= revision.size() || revision.get(tokenOffset + 1).getType() != JsonTokenType.COLON)) {
                    // neither preceded nor followed by a colon: skip it together with the next token
                    tokenOffset ++;
                    continue;
                }

                if (tokenOffset + 1 < revision.size() && revision.get(tokenOffset + 1).getType() == JsonTokenType.COLON &&
                        (tokenOffset + 2 >= revision.size() || !isValueToken(revision.get(tokenOffset + 2).getType()))) {
                    // a key whose colon is not followed by a value: skip the key and its colon
                    tokenOffset ++;
                    continue;
                }
            }
            
            

            if (ty == JsonTokenType.COMMA && (tokenOffset + 1 >= revision.size() ||
                    revision.get(tokenOffset + 1).getType() == JsonTokenType.END_OBJECT ||
                            revision.get(tokenOffset + 1).getType() == JsonTokenType.END_ARRAY)) {
                // this comma is redundant
                continue;
            }

            switch (ty) {
                case START_OBJECT -> sb.append('{');
                case END_OBJECT -> sb.append('}');
                case START_ARRAY -> sb.append('[');
                case END_ARRAY -> sb.append(']');
                case COLON -> sb.append(':');
                case COMMA -> sb.append(',');
                case STRING -> sb.append(StringUtil.quote((Object) t.getValue()));
                case NUMBER -> sb.append(t.getValue());
                case FALSE -> sb.append(decodedStrings[1]);
                case TRUE -> sb.append(decodedStrings[0]);
                case NULL -> sb.append(decodedStrings[2]);
                default -> {
                }
            }
        }


        
        
        while (!stack.isEmpty()) {
            ContainerType e = stack.pop();

            int len = sb.length();
            if (len > 0 && sb.charAt(len - 1) == ',') {
                sb.deleteCharAt(len - 1);
            }

            sb.append(e == ContainerType.OBJECT ? '}' : ']');
        }

        return sb.toString();
    }

    private static boolean isValueToken(JsonTokenType ty) {
        
        return switch (ty) {
            case NUMBER, STRING, TRUE, FALSE, NULL, START_OBJECT, START_ARRAY -> true;
            default -> false;
        };
    }
}
