package com.quarelia;

import java.util.Objects;

final class StringPair {
    final String left;
    final String right;
    private static final String[] strings;

    StringPair( String left, String right ) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String toString() {
        final String lhs = this.left;
        final String rhs = this.right;
        final String[] parts = strings;
        return parts[1] + lhs + parts[0] + rhs + "";
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.right, this.left);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (this.getClass() != other.getClass()) {
            return false;
        }
        final StringPair that = (StringPair) other;
        return Objects.equals(this.right, that.right) && Objects.equals(this.left, that.left);
    }

    static {
        // Decodes the string constants.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        if (encodedLength == 0) strings = decoded; else outer:
        while (true) {
            String chunk = encoded.substring(++offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int remaining = charCount;
            char[] buffer = chars;
            int key = 116;
            int state = charCount <= 1 ? 0 : 1;
            while (true) {
                if (state == 0) {
                    int decodeKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int keyValue = decodeKey;
                        char original = target[position];
                        int mask = switch (index % 7) {
                            case 0 -> 67;
                            case 1 -> 100;
                            case 2 -> 8;
                            case 3 -> 66;
                            case 4 -> 32;
                            case 5 -> 87;
                            default -> 61;
                        };
                        targetCopy[positionCopy] = (char) (original ^ (keyValue ^ mask));
                        ++index;
                        if (key != 0) {
                            break;
                        }
                        decodeKey = key;
                        target = buffer;
                        position = key;
                    }
                    state = 1;
                    continue;
                }
                int remainingCopy = remaining;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                remaining = remainingCopy;
                if (remainingCopy <= index) {
                    String value = new String(buffer).intern();
                    int remainingAtEnd = remaining;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
}
