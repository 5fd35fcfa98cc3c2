package com.quarelia;

public class ValidationException extends Exception {

    ValidationException(String message) {
        super(message);
    }

}
