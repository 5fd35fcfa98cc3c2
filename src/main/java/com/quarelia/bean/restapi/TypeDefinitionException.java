package com.quarelia.bean.restapi;

/**
 * Thrown where a REST bean type is declared in a form that the bean model does not support, such as a map of an
 * unsupported class.
 */
public class TypeDefinitionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TypeDefinitionException(final String message) {
		super(message);
	}
}
