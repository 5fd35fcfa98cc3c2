/*
 * Name filter that rejects names the owner's parent reports as invalid, using a message decoded
 * once at class load, and refreshes the owner after any name change.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

class ValidatingHandler extends BaseNameFilter {
    final FieldMappingPanel2 owner;
    /**
     * Format pattern for the rejection message, filled with the rejected name as its only
     * argument.
     */
    private static final String errorMessage;

    static {
        // Decodes the message constant.
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int key = 127;
        int state = charCount <= 1 ? 0 : 1;
        // Alternating loop: state 0 decodes one character, and state 1 checks whether all
        // characters are done and then interns the result into the field.
        if (charCount == 0) errorMessage = new String(buffer).intern(); else while (true) {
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
                        case 0 -> 79;
                        case 1 -> 87;
                        case 2 -> 59;
                        case 3 -> 60;
                        case 4 -> 56;
                        case 5 -> 19;
                        default -> 82;
                    };
                    // XOR with the key 127 combined with a value picked by position modulo 7; the
                    // inner loop breaks after one character because the key is nonzero.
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
                errorMessage = value;
                break;
            }
            state = 0;
        }
    }

    ValidatingHandler(FieldMappingPanel2 owner) {
        this.owner = owner;
    }

    @Override
    protected void validateName(String name) throws ValidationException {
        super.validateName(name);
        // Base validation must pass first; the parent's check then receives the owner as well as
        // the name.
        if (!owner.parent.isValidName(owner, name)) {
            // The rejected name is passed as the single format argument, so it appears inside the
            // message shown for the failure.
            throw new ValidationException(Messages.format(errorMessage, new Object[]{name}));
        }
    }

    @Override
    protected void nameChanged(String old, String value, String prefix) {
        owner.refreshState();
    }
}
