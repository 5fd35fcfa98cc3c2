package com.quarelia.util;

/**
 * The settings of the stack sampler, under the name that the thread dump pages read them by: the sampler that the
 * program runs ({@link StackSampler#DEFAULT}), whose sampling interval they report.
 */
public final class SamplerSettings {

	/** The sampler of the program and its interval: {@link StackSampler#DEFAULT}. */
	public static final StackSampler DEFAULT = StackSampler.DEFAULT;

	private SamplerSettings() {
	}
}
