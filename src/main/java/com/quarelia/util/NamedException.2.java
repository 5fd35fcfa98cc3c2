package com.quarelia.util;

public class NamedException extends LocalizedException2 {
    private static final String[] messageParts;

    public NamedException(Session2 session) {
        super(Messages.translate(messageParts[1]) + messageParts[0] + session.getUser().getName());
    }

    static {
        // Decode the packed obfuscated strings; each segment is preceded by its length
        String[] parts = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 2;
        int position = -1;

        while (true) {
            ++position;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;

            do {
                int key;
                switch (index % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 58;
                    break;
                case 4:
                    key = 41;
                    break;
                case 5:
                    key = 106;
                    break;
                default:
                    key = 74;
                }

                chars[index] = (char) (chars[index] ^ (71 ^ key));
                ++index;
            } while (index < chars.length);

            parts[count++] = (new String(chars)).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }

            break;
        }

        messageParts = parts;
    }
}
