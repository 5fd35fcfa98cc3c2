package com.quarelia.util;

/**
 * Whether the program works on fewer processors than the machine has: the configured processor count (see
 * {@link ThreadUtil#getProcessorCount()}) holds it below them.
 */
public final class ProcessorCheck {

	private ProcessorCheck() {
	}

	/** Whether the processors the program uses are fewer than the machine's. */
	public static boolean isLimited() {
		return ThreadUtil.getProcessorCount() < Runtime.getRuntime().availableProcessors();
	}
}
