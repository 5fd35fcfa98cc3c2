package com.quarelia.datamodel;

/**
 * Something that carries a payload of type P (the parameter of a task, say). Its implementers
 * name the getter differently; each name reaches the one that an implementer writes.
 */
public interface SummaryPartEvent<P> {

	default P getPayload() {
		return getValue();
	}

	default P getValue() {
		return getPayload();
	}
}
