/*
 * Shows a message dialog about a view name on behalf of a ViewTableModel, as a Runnable so the
 * caller decides when the dialog appears. The constructor stores the model and the name, and run
 * passes both to Dialogs.showMessage together with two entries of the class's static string table,
 * which the static initializer fills once when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.util.Messages;

/**
 * Runnable that shows a message dialog with the given text.
 */
class OpenViewRunnable implements Runnable {
    
    
    /**
     * Text passed to the dialog as is, next to the looked-up message.
     */
    final String name;
    final ViewTableModel owner;
    OpenViewRunnable(ViewTableModel owner, String name) {
        this.owner=owner;
        this.name=name;
    }
    
    
    @Override
    public void run() {
        // The dialog's parent is the model's own owner field; strings[1] is looked up through
        // Messages, while strings[0] is passed unchanged, and the final false is handed straight
        // to showMessage.
        Dialogs.showMessage(
                owner.owner,
                Messages.get(strings[1]),
                name,
                strings[0],
                false 
        );
    }
    
    /**
     * Two entries filled by the static block below and read only by run.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        int count = 0;
        // When the input is not empty, it is read as a run of chunks: the first is 42 characters
        // long (the '*' value of chunkLength), and each later chunk is preceded by one character
        // that gives its length.
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '*';
        int position = -1;
        // position starts at -1 so that the increment at the top of each pass lands on the first
        // character of the chunk and skips the length character after that.
        if (encoded.length() == 0) strings = decoded; else chunks: while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = 40;
            int decoding;
            if (charCount <= 1) {
                decoding = 0;
            } else {
                decoding = 1;
            }
            // For a chunk of two or more characters the loop first checks whether every character
            // is done, then transforms one character and checks again; a one-character chunk is
            // transformed before its first check.
            while (true) {
                if (decoding == 0) {
                    int mixKey = key;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        // The salt cycles with period 7 over the character index; for index 9, 9 %
                        // 7 is 2, so the salt is 103 and with key 40 that character is XORed with
                        // 40 ^ 103 = 79.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 69;
                                break;
                            case 1:
                                salt = 12;
                                break;
                            case 2:
                                salt = 103;
                                break;
                            case 3:
                                salt = 126;
                                break;
                            case 4:
                                salt = 37;
                                break;
                            case 5:
                                salt = 24;
                                break;
                            default:
                                salt = 92;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ salt));
                        charIndex++;
                        // key is the nonzero constant 40, so this inner loop always exits after a
                        // single character.
                        if (key != 0) {
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                    decoding = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                limit = limitCopy;
                if (limitCopy <= charIndex) {
                    String value = new String(buffer).intern();
                    int limitCopy2 = limit;
                    decoded[count++] = value;
                    // Each finished chunk is interned and stored in order; when the next position
                    // reaches the end of the input, the filled array becomes strings.
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    strings = decoded;
                    break chunks;
                }
                decoding = 0;
            }
        }
    }
}
