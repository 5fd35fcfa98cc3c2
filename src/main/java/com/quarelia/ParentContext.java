package com.quarelia;

/**
 * A control that a {@link Notifier} keeps up to date: it shows its option's value again after each change it hears.
 */
public interface ParentContext {

	/** Shows the current value of the option again; controls that show no value leave it as it is. */
	default void refresh6() {
	}
}
