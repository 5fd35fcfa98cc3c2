/*
 * A scaled text area that swaps blank text for a placeholder before the text is formatted or
 * stored as its value. formatText and setValue both pass their input through decorateText before
 * handing it to the superclass, so display and stored value see the same substitution. The
 * placeholder is built from a three-entry string table around a localized message. The static
 * initializer fills that table once, before any instance exists.
 */
package com.quarelia;

import com.quarelia.util.Messages;

class DecoratingEditorPane extends ScaledTextArea {

    final ItemProvider owner;

    /**
     * The owning item provider is kept here; the other arguments go straight to ScaledTextArea.
     */
    DecoratingEditorPane(ItemProvider owner, ProjectAccess host, TextStyleBinding hook, ParameterSpec info) {
        super(host, hook, info);
        this.owner = owner;
    }

    private String decorateText(String text) {
        // Only text that BlockFactory counts as blank is replaced; any other text passes through
        // unchanged. The placeholder is strings[0], then the message looked up under key
        // strings[1], then strings[2].
        if (BlockFactory.isBlankText(text)) {
            text = strings[0] + Messages.getMessage(strings[1]) + strings[2];
        }
        return text;
    }

    @Override
    public String formatText(String text, boolean html) {
        return super.formatText(decorateText(text), html);
    }

    @Override
    public void setValue(String text, boolean unsaved) {
        super.setValue(decorateText(text), unsaved);
    }

    /**
     * Read by decorateText at indexes 0 to 2, and assigned exactly once by the static block below.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '2';
        int offset = -1;
        // Each pass handles one chunk: it takes chunkLength characters after offset and XORs each
        // with the key and a mask chosen by its position mod 7. It interns the result into the
        // next slot, then reads the next chunk's length from the character just after the chunk.
        // The loop stops once offset reaches the end of the packed text.
        if (packed.length() == 0) strings = decoded; else outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int remaining = charCount;
            char[] buffer = chars;
            int key = 125;
            int state;
            // A one-character chunk goes straight to decoding. A longer chunk first meets the
            // length check, which sends it back to decoding one character at a time until pos
            // reaches the chunk length.
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] dest = target;
                        int destIndex = index;
                        int keyValue = keyCopy;
                        char ch = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 102;
                                break;
                            case 1:
                                mask = 116;
                                break;
                            case 2:
                                mask = 23;
                                break;
                            case 3:
                                mask = 83;
                                break;
                            case 4:
                                mask = 124;
                                break;
                            case 5:
                                mask = 73;
                                break;
                            default:
                                mask = 107;
                                break;
                        }
                        dest[destIndex] = (char) (ch ^ (keyValue ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        target = buffer;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                int limit = remaining;
                char[] bufferRef = buffer;
                int keyRef = key;
                remaining = limit;
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    int remainingRef = remaining;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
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
