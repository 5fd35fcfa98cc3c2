package com.quarelia.util;

public class ValueFormatter<T> {
	public String format( T value ) {
		return String.valueOf( value );
	}
}
