/*
 * Unchecked IllegalStateException subtype whose four constructors hand any message and cause
 * unchanged to the superclass constructor.
 */
package com.quarelia;

public class ApiStateException extends IllegalStateException {

    public ApiStateException() {
        super();
    }

    public ApiStateException(String string) {
        super(string);
    }

    public ApiStateException(String string, Throwable throwable) {
        super(string, throwable);
    }

    public ApiStateException(Throwable throwable) {
        super(throwable);
    }

}
