/*
 * Checks the text typed into a colour picker's hex field before the inherited validation parses
 * it. The text must be 3 or 6 characters long, and each character must appear in a set of accepted
 * characters that the static initializer builds once when the class loads. Only text that passes
 * both checks goes on to the parsing of the validated field base, with the format given at
 * construction.
 */
package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

class HexColourField extends IValidatedTextField
{
    final ColourPickerPanel picker;
    /**
     * Set once by the static initializer and never changed afterwards; parseText reads it one
     * character at a time.
     */
    private static final String allowedChars;

    // Decodes the set of characters accepted by this field.
    static {
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        int index = 0;
        int key = 17;
        boolean checkDone = length > 1;
        if (length == 0) allowedChars = new String(chars).intern(); else while (true) {
            if (!checkDone) {
                int mask = key;
                int offset = index;
                while (true) {
                    int xor;
                    switch (index % 7) {
                        case 0:
                            xor = 21;
                            break;
                        case 1:
                            xor = 64;
                            break;
                        case 2:
                            xor = 75;
                            break;
                        case 3:
                            xor = 17;
                            break;
                        case 4:
                            xor = 18;
                            break;
                        case 5:
                            xor = 18;
                            break;
                        default:
                            xor = 119;
                            break;
                    }
                    chars[offset] = (char)(chars[offset] ^ (mask ^ xor));
                    ++index;
                    if (key != 0) {
                        break;
                    }
                    mask = key;
                    offset = key;
                }
                checkDone = true;
                continue;
            }
            if (length <= index) {
                allowedChars = new String(chars).intern();
                break;
            }
            checkDone = false;
        }
    }
    
    HexColourField(final ColourPickerPanel picker, final ThreadLocalFormat format, final String name) {
        super(format, name);
        this.picker = picker;
    }
    
    @Override
    protected boolean parseText() {
        final int id = IconProvider.getId();
        String text = this.getText();
        if (text.startsWith("")) {
            text = text.substring(1);
        }
        // For example, "ff8800" has 6 characters and goes on to the character check, while "fff0"
        // has 4 characters and is rejected before any character is looked at.
        if (text.length() != 3 && text.length() != 6) {
            return false;
        }
        for (int i = 0; i < text.length(); ++i) {
            // Each character is looked up as a one-character substring, so the string works as a
            // set of characters; the first character not in it rejects the whole text.
            if (!allowedChars.contains(text.substring(i, i + 1))) {
                return false;
            }
            if (id == 0) {
                break;
            }
        }
        // Reached only after the length and character checks pass, so the base parsing never sees
        // text of another length.
        return super.parseText();
    }
}
