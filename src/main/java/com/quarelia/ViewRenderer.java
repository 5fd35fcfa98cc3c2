package com.quarelia;

/**
 * What draws a view's content apart from its Swing components (a view's getRenderer()); views that are made only of
 * components, such as the item details view, have none. A session view's renderer (the selection it draws).
 */
public abstract class ViewRenderer extends AbstractCachedBitSet {

	/** Unset (null); the menus that read it take their usual path while it is. */
	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}
}
