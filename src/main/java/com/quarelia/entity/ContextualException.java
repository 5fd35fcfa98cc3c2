/*
 * Checked exception carrying the ApiContext in effect alongside the causing exception.
 */
package com.quarelia.entity;

public class ContextualException extends Exception {
	public final ApiContext context;
	public ContextualException(ApiContext context, Exception cause) {
		super(cause);
		this.context = context;
	}
}
