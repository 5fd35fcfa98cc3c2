/*
 * Binds a name filter to a ConnectorNode. Button actions are forwarded to the node's handler.
 * During validation, names the node already holds are rejected. A name change is also rejected
 * when the node's name set does not accept the username. The validation message text is built once
 * when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseNameFilter;
import com.quarelia.util.CodedException;
import com.quarelia.util.ValidationException;

class SessionButton extends BaseNameFilter {

    final ConnectorNode session;
    final ConnectorNodePanel factory;
    private static final String VALIDATION_MESSAGE;

    static {
        // Decodes the obfuscated message text
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 116;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 43;
                    break;
                default:
                    key = 103;
                    break;
            }
            // Each char is XORed with 104 XOR a key chosen by index modulo 7, and an empty array
            // skips the loop.
            chars[index] = (char) (chars[index] ^ (104 ^ key));
            index++;
        } while (index < length);
        VALIDATION_MESSAGE = new String(chars).intern();
    }

    SessionButton(final ConnectorNodePanel factory, final ConnectorNode session) {
        this.factory = factory;
        this.session = session;
    }

    @Override
    protected void performAction(final int button) {
        this.session.handler.dispatch(button);
    }

    @Override
    protected void validateName(final String name) throws ValidationException {
        // Base-class rules run first, so their exception takes precedence. Only a name that passes
        // them is checked against the session's existing names, and a duplicate raises a
        // CodedException.
        super.validateName(name);
        if (this.session.names().contains(name)) {
            throw new CodedException(VALIDATION_MESSAGE);
        }
    }

    @Override
    protected void nameChanged(final String name, final String username, final String password) {
        // accept is called with the username and true. A false result rejects the new name, and
        // the password is not used here.
        if (!this.session.names().accept(username, true)) {
            reject(name);
        }
    }
}
