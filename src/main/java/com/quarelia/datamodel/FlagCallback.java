/*
 * Callback receiving a named flag together with its boolean value.
 */
package com.quarelia.datamodel;

@FunctionalInterface
public interface FlagCallback {
	void accept(String flagName, boolean flagValue);
}
