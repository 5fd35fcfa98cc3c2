/*
 * Query exception that carries only a message and passes it unchanged to QueryException.
 */
package com.quarelia;

public class MessageException2 extends QueryException {
	public MessageException2(String message) {
		super(message);
	}
}
