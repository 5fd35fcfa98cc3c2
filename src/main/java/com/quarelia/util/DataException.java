package com.quarelia.util;

public class DataException extends RuntimeException {

	public DataException() {
		super();
	}

	public DataException(String message) {
		super(message);
	}

}
