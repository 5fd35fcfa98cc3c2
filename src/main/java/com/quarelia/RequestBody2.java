package com.quarelia;

/**
 * The body of a request to, or a response from, a model service, as an {@link AiCall} holds it.
 * It holds no fields of its own; each subclass copies its own fields.
 */
public abstract class RequestBody2 extends SharedIntArrayBase {

	protected RequestBody2() {
		super();
	}

	/** Copy constructor of the subclasses; the marker only tells it apart from other constructors. */
	protected RequestBody2(RequestBody2 source, Object marker) {
		super(source, marker);
	}
}
