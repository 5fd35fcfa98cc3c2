/*
 * A HandlerField whose handler comes from the owning panel's validator: createHandler delegates to
 * that validator, while the other settings pass unchanged to the superclass constructor.
 */
package com.quarelia;

class ValidatorHandlerField extends HandlerField {

	ValidatorHandlerField(ValidatedPanel ui, FieldContext context, String description, boolean focusHint, boolean selectAll, boolean selectMouseOver, TaskExecutor executor) {
		super(context, description, focusHint, selectAll, selectMouseOver, executor);
		this.owner = ui;
	}

	// Overrides

	@Override
	protected FieldHandler createHandler() {
		return this.owner.validator.createHandler();
	}

	final ValidatedPanel owner;
}
