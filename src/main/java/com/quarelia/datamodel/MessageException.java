/*
 * Unchecked exception created only from a message, which is passed to BaseException.
 */
package com.quarelia.datamodel;

public class MessageException extends BaseException {
    
    public MessageException(String msg) {
        super(msg);
    }
}
