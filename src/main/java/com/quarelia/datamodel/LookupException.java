/*
 * Unchecked exception created only from a message, which is passed to BaseException.
 */
package com.quarelia.datamodel;

public class LookupException extends BaseException {

    public LookupException(String msg) {
        super(msg);
    }
    
}
