package com.quarelia.util;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(String message, String detail) {
        super(detail == null ? message : message + " " + detail);
    }

}
