/*
 * Shared singleton placeholder whose three conversion methods all return that same instance, typed
 * as a ChartLayout.
 */
package com.quarelia.datamodel;

@Deprecated
public class EmptyInstance extends LegacyBase {

	private EmptyInstance() {
		// prevent instantiation
	}

	public final static EmptyInstance INSTANCE = new EmptyInstance();

	public final ChartLayout asMutable() {
		return this;
	}

	public final ChartLayout asReadOnly() {
		return this;
	}

	public final ChartLayout asCollection() {
		return this;
	}
}
