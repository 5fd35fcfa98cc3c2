package com.quarelia.datamodel;

public interface ValueSource
extends MatrixProvider<Range> {

	/** Whether the shared switch of the value sources is on (PagedReader reads it): on unless turned off. */
	static boolean isEnabled() {
		return Switch.enabled;
	}

	static boolean isDisabled() {
		return !isEnabled();
	}

	static void setEnabled(boolean enabled) {
		Switch.enabled = enabled;
	}

	/** The state of the shared switch. */
	final class Switch {
		private static boolean enabled = true;

		private Switch() {
		}
	}
}
