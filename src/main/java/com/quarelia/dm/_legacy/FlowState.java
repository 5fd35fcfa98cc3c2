package com.quarelia.dm._legacy;

/**
 * Whether the row editor's menu (ItemMenu) goes on past its first column setting: on unless turned off.
 */
final class FlowState {

	private static boolean active = true;

	private FlowState() {
	}

	static boolean isActive() {
		return active;
	}

	static void setActive(boolean active) {
		FlowState.active = active;
	}
}
