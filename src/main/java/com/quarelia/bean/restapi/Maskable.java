package com.quarelia.bean.restapi;

/**
 * A bean that hides some of its values before it is written in a given {@link JsonMode}; the writer hands the
 * mode and the reference mapper of the output to a copy of the bean, never to the bean itself.
 */
public interface Maskable {

	/**
	 * Replaces the values that the mode hides, using the reference mapper of the output where the mode needs one.
	 */
	void applyMode(JsonMode mode, ReferenceMapper context) throws ApiProblem;
}
