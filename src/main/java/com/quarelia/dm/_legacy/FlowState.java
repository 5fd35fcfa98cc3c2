package com.quarelia.dm._legacy;

/**
 * Whether the row editor's menu (ItemMenu) goes on past its first column setting: on unless turned off.
 */
final class FlowState {

	private static boolean active = true;

	/** The step counter that AnalyticsReportFetcher reads and moves on: 0 until it is set. */
	private static int state;

	private FlowState() {
	}

	static boolean isActive() {
		return active;
	}

	static void setActive(boolean active) {
		FlowState.active = active;
	}

	static int get() {
		return state;
	}

	static void set(int state) {
		FlowState.state = state;
	}
}
