package com.quarelia.pub;

/**
 * Keeps the nodes that hold a view's default settings (its layout) with the program, as the view builders register
 * them: the program's registry of kept objects ({@link ActionContext#register(Object)}).
 */
public final class NodeRegistry {

	private NodeRegistry() {
	}

	/** Keeps the node with the program until it is unregistered (as {@link ActionContext#register(Object)}). */
	public static void register(final Object node) {
		ActionContext.register(node);
	}
}
