package com.quarelia.dm;

public class DataModelException extends Exception {

    public DataModelException() {
    }

    public DataModelException(String message) {
        super(message);
    }

}
