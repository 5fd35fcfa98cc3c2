package com.quarelia;

public class ConfigurationException extends Exception {

	public ConfigurationException(String msg, InvalidStateException2 cause) {
		super(msg, cause);
	}

	/** The setup is refused for the state the cause names; its message is the cause's. */
	public ConfigurationException(InvalidStateException2 cause) {
		this(cause.getMessage(), cause);
	}
	
}
