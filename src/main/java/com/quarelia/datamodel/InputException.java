/*
 * BaseException subtype that can be built only with a message.
 */
package com.quarelia.datamodel;

public class InputException extends BaseException {

    public InputException(String message) {
        super(message);
    }
}
