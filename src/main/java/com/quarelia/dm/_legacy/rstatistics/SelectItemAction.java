/*
 * Defines an action whose title comes from a message key that is computed once when the class
 * loads. When the action fires, it takes the current selection from the shared statistics view and
 * applies it to the plugin's host. The static block must finish before any constructor runs,
 * because each constructor looks up its title through that key.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

class SelectItemAction extends BaseAction {
    final StatisticsPlugin owner;
    /**
     * Assigned exactly once, by the static block below, and read by every instance to fetch its
     * localized title.
     */
    private static final String titleKey;

    // Decodes the title key
    static {
        // The characters are rewritten in place. Each one is XORed with the fixed key combined
        // with a salt picked from seven constants by its position modulo 7, and the finished array
        // is interned as the key. A zero-length array skips the loop entirely.
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = 14;
        int state;
        // State 0 rewrites the character at index and state 1 checks whether index has reached the
        // end. An array of one character or fewer starts by rewriting; a longer one starts with
        // the check, which fails at index 0 and so leads straight to a rewrite.
        if (charCount <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        if (chars.length == 0) { titleKey = new String(buffer).intern(); } else while (true) {
            if (state == 0) {
                int keyValue = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] out = target;
                    int outIndex = position;
                    int mixKey = keyValue;
                    char current = target[position];
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 126;
                            break;
                        case 1:
                            salt = 16;
                            break;
                        case 2:
                            salt = 118;
                            break;
                        case 3:
                            salt = 102;
                            break;
                        case 4:
                            salt = 71;
                            break;
                        case 5:
                            salt = 65;
                            break;
                        default:
                            salt = 27;
                            break;
                    }
                    out[outIndex] = (char) (current ^ (mixKey ^ salt));
                    index++;
                    // Because key is non-zero, each pass rewrites exactly one character and then
                    // returns to the end check.
                    if (key != 0) {
                        break;
                    }
                    keyValue = key;
                    target = buffer;
                    position = key;
                }
                state = 1;
                continue;
            }
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            // Once every character has been rewritten, the buffer becomes the interned key and the
            // loop ends; otherwise the state flips back to rewrite the next character.
            if (limitCopy <= index) {
                String result = new String(buffer).intern();
                int limitCopy2 = limit;
                titleKey = result;
                break;
            }
            state = 0;
        }
    }

    SelectItemAction(StatisticsPlugin owner, String id, String group) {
        super(id, group);
        this.owner = owner;
        // The title is resolved through Messages at construction time, and initialize() runs only
        // after it has been set.
        setTitle(Messages.get(titleKey));
        initialize();
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        // The selection is read from the static shared view when the action fires, so it reflects
        // whatever is selected at that moment rather than at construction.
        final ItemSelection selection = StatisticsContext.view.getSelection();
        StatisticsContext.view.applyTo(owner.host, selection);
    }
}
