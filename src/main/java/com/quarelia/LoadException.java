package com.quarelia;

public class LoadException extends Exception {

	public LoadException() {
		super();
	}

}
