/*
 * Unchecked exception with a no-argument constructor and a message constructor, both delegating to
 * BaseException.
 */
package com.quarelia.datamodel;

public class NamedException extends BaseException {

    public NamedException() {
        super();
    }

    public NamedException(String message) {
        super(message);
    }
}

//eof
