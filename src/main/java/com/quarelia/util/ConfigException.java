package com.quarelia.util;

public class ConfigException extends Exception {

	ConfigException(final String message) {
		super(message);
	}

}
