package com.quarelia.entity;

/**
 * The marker flags that UrlBuilder tests while it joins the parts of a URL. They are set, which keeps it on its
 * plain path (LEAD rule on flag holders: `if (flags == null)` guards the odd call).
 */
final class FlowState {

	private static int[] flags = new int[0];

	private FlowState() {
	}

	static int[] get() {
		return flags;
	}
}
