package com.quarelia;

public class ConfigurationException extends Exception {

	public ConfigurationException(String msg, InvalidStateException2 cause) {
		super(msg, cause);
	}
	
}
