package com.quarelia.util;

@SuppressWarnings("serial")
public class NamedException extends StatusException {
	public final String name;
	public NamedException(HttpStatus2 status, String name) {
		super(status, name);
		this.name = name;
	}
}
