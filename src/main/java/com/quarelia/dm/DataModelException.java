/*
 * Exception for data-model errors, built with a message or with a null message.
 */
package com.quarelia.dm;

public class DataModelException extends com.quarelia.util.ContextualException {

    public DataModelException() {
        super((String) null);
    }

    public DataModelException(String message) {
        super(message);
    }

}
