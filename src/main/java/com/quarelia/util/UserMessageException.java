package com.quarelia.util;

/**
 * Standard Exception that is intended to contain and provide user-friendly messages.
 *
 */
public class UserMessageException extends ValidationException {

    /**
     * Build a new exception with a message
     * @param message A user-friendly message
     */
    public UserMessageException(String message) {
        super(message);
    }
    
    /**
     * Build a new exception with a message and a detailed description
     * @param message A short, simple message
     * @param detail A more detailed reason for the problem
     */
    public UserMessageException(String message, String detail) {
        super(message, detail);
    }
    
}
