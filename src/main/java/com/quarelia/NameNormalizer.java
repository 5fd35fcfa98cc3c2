package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NameNormalizer {

    private static final Map<String, String> BY;

    private NameNormalizer() {
    }

    public static String normalize(final String original) {
        final String[] names = NameRegistry.current();
        if (original == null) {
            return null;
        }
        final String unbracket = stripPluralMarker(original);
        final String lookupKey = unbracket.trim();
        final String mapped = BY.get(lookupKey);
        if (mapped != null) {
            return mapped;
        }
        final StringBuilder builder = new StringBuilder(unbracket.length());
        boolean wordStart = true;
        boolean nextCapital = false;
        for (int i = 0; i < unbracket.length(); ++i) {
            final char c = unbracket.charAt(i);
            handled: {
                if (Character.isLetterOrDigit(c)) {
                    if (wordStart) {
                        builder.append(Character.toLowerCase(c));
                        wordStart = false;
                        nextCapital = false;
                        if (names == null) {
                            break handled;
                        }
                    }
                    if (nextCapital && Character.isLetter(c)) {
                        builder.append(Character.toUpperCase(c));
                        nextCapital = false;
                        if (names == null) {
                            break handled;
                        }
                    }
                    builder.append(Character.isLetter(c) ? Character.toLowerCase(c) : c);
                    nextCapital = false;
                    if (names == null) {
                        break handled;
                    }
                }
                if (!wordStart) {
                    nextCapital = true;
                }
            }
            if (names != null) {
                break;
            }
        }
        return (builder.length() == 0) ? null : builder.toString();
    }

    private static String stripPluralMarker(final String s) {
        final String[] names = NameRegistry.current();
        if (s.indexOf(40) < 0) {
            return s;
        }
        final StringBuilder result = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            if (i + 2 < s.length() && s.charAt(i) == '(' && (s.charAt(i + 1) == 's' || s.charAt(i + 1) == 'S') && s.charAt(i + 2) == ')') {
                i += 3;
                if (names == null) {
                    continue;
                }
            }
            result.append(s.charAt(i));
            ++i;
            if (names != null) {
                break;
            }
        }
        return result.toString();
    }

    static {
        final String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        if (packedLength == 0) BY = new LinkedHashMap<String, String>(); else outer: while (true) {
            int key = 18;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                final int currentMode = mode;
                final char[] buffer = chunk.toCharArray();
                final int limit = buffer.length;
                int index = 0;
                final int currentKey = key;
                boolean checking = limit > 1;
                while (true) {
                    if (checking) {
                        if (limit <= index) {
                            final String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    BY = new LinkedHashMap<String, String>();
                                    NameNormalizer.BY.put(decoded[9], decoded[15]);
                                    NameNormalizer.BY.put(decoded[3], decoded[10]);
                                    NameNormalizer.BY.put(decoded[18], decoded[12]);
                                    NameNormalizer.BY.put("", decoded[17]);
                                    NameNormalizer.BY.put("", decoded[11]);
                                    NameNormalizer.BY.put("", decoded[13]);
                                    NameNormalizer.BY.put("", decoded[6]);
                                    NameNormalizer.BY.put(decoded[2], decoded[1]);
                                    NameNormalizer.BY.put(decoded[14], decoded[19]);
                                    NameNormalizer.BY.put("", decoded[8]);
                                    NameNormalizer.BY.put(decoded[4], decoded[0]);
                                    NameNormalizer.BY.put("", decoded[7]);
                                    NameNormalizer.BY.put("", decoded[5]);
                                    NameNormalizer.BY.put("", decoded[16]);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0002';
                                    position = -1;
                                    break;
                            }
                            key = 15;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checking = false;
                        continue;
                    }
                    // XOR-decodes the next character of the chunk
                    int slot = index;
                    while (true) {
                        final char original = buffer[slot];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 4;
                                break;
                            case 1:
                                salt = 122;
                                break;
                            case 2:
                                salt = 38;
                                break;
                            case 3:
                                salt = 95;
                                break;
                            case 4:
                                salt = 124;
                                break;
                            case 5:
                                salt = 30;
                                break;
                            default:
                                salt = 40;
                                break;
                        }
                        buffer[slot] = (char) (original ^ (currentKey ^ salt));
                        index++;
                        if (currentKey != 0) {
                            checking = true;
                            break;
                        }
                        slot = currentKey;
                    }
                }
            }
        }
    }
}
