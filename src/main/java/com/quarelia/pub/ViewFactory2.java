/*
 * Abstract factory for SessionView panels, keyed by system id and controller number, with a no-op
 * configure hook.
 */
package com.quarelia.pub;

public abstract class ViewFactory2 {

	private static int state;

	static {
		// At class load the state is still 0, so computeCode returns 0x33 and the state becomes
		// 0x6f. After that, computeCode returns 0.
		int z = computeCode();
		if (z != 0)
			setState(0x6f);
	}

	public abstract SessionView createPanel(final String systemId, final int controller);

	protected void configure(String systemId, MinorWindow panel) { }
	
	public static void setState(int value) {
		state = value;
	}

	public static int getState() {
		return state;
	}

	public static int computeCode() {
		int z = getState();
		return (z == 0) ? 0x33 : 0;
	}
}
