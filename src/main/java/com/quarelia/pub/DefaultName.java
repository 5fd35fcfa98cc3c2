/*
 * Supplies a LabelSource whose display name is the ViewVersion.LEGACY_VERSION constant and whose
 * fallback name is the static text passed through Messages.translate. The text is built once by
 * the class's static initializer, so both getters see the same final value.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

class DefaultName extends LabelSource {

    DefaultName() {
    }

    @Override
    public String getDisplayName() {
        return ViewVersion.LEGACY_VERSION;
    }

    @Override
    public String getFallbackName() {
        return Messages.translate(text);
    }

    private static final String text;

    // Decodes the string.
    static {
        char[] buffer = "".toCharArray();
        int limit = buffer.length;
        int index = 0;
        // Each char is XORed with key ^ mask, where mask is picked by index % 7. For example,
        // index 9 gives 9 % 7 = 2 and mask 6, so that char is XORed with 22 ^ 6 = 16.
        int key = 22;
        boolean checkEnd = limit > 1;
        // A zero-length buffer skips the loop. Otherwise checkEnd alternates, so each index from 0
        // to limit - 1 is transformed once before the end test interns the result.
        if (limit == 0) text = new String(buffer).intern(); else while (true) {
            if (!checkEnd) {
                int xorKey = key;
                int target = index;
                while (true) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 100;
                            break;
                        case 1:
                            mask = 121;
                            break;
                        case 2:
                            mask = 6;
                            break;
                        case 3:
                            mask = 45;
                            break;
                        case 4:
                            mask = 122;
                            break;
                        case 5:
                            mask = 12;
                            break;
                        default:
                            mask = 116;
                            break;
                    }
                    buffer[target] = (char) (buffer[target] ^ (xorKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    xorKey = key;
                    target = key;
                }
                checkEnd = true;
                continue;
            }
            if (limit <= index) {
                text = new String(buffer).intern();
                break;
            }
            checkEnd = false;
        }
    }
}
