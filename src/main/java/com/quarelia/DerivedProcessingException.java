/*
 * ProcessingException3 subtype that passes its message through unchanged.
 */
package com.quarelia;

public class DerivedProcessingException extends ProcessingException3 {

    public DerivedProcessingException(String message) {
        super(message);
    }  
}
