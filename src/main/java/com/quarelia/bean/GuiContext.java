package com.quarelia.bean;

/**
 * The user interface context of a thread; the standard views keep a table of them and check whether the
 * current thread has one.
 */
public final class GuiContext {

	private static final ThreadLocal<GuiContext> CURRENT = new ThreadLocal<GuiContext>();

	public GuiContext() {
	}

	/**
	 * Returns the context of the current thread, or null where it has none.
	 */
	public static GuiContext getContextForCurrentThread() {
		return CURRENT.get();
	}
}
