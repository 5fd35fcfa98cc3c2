/*
 * Checked exception that carries only a message and can be built only from inside the com.quarelia
 * package.
 */
package com.quarelia;

public class ConfigFormatException extends Exception {
	ConfigFormatException(String message) {
		super(message);
	}
}
