/*
 * Base for self-typed layout nodes. It holds public per-node display settings with fixed defaults,
 * for example visible false, enabled true, every scale, alpha and weight 1.0, and padding 8. It
 * also holds a parent link and leaves size computation to subclasses. A static flag, readable and
 * writable through static accessors, records whether defaults are loaded.
 */
package com.quarelia;

import java.awt.Dimension;

public abstract class LayoutBase<WE extends LayoutBase<WE>>
{
	public boolean visible = false;
	public boolean enabled = true;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public float alpha = 1.0f;
	public float weight = 1.0f;
	public int rowCount = 1;

	public int padding = 8;
	public boolean sticky = false;
	public boolean fill = false;
	public boolean reverse = false;
	public boolean locked = false;
	public boolean expanded = false;
	/**
	 * Typed as a wildcard, so a node's parent may be any LayoutBase subclass, not only the same
	 * type.
	 */
	public LayoutBase<?> parent;

	/**
	 * Implementations derive a size from the available bounds and a text dimension; the boolean is
	 * passed through to them.
	 */
	public abstract Dimension computeSize(final Dimension bounds, final Dimension text, final boolean texo);

	private static boolean defaultsLoaded;

	static {
		if (!isDefaultsNotLoaded()) {
			setDefaultsLoaded(true);
		}
	}

	/**
	 * Public and static, so any code can change the flag for every layout after class
	 * initialization.
	 */
	public static void setDefaultsLoaded(final boolean defaultsLoaded) {
		LayoutBase.defaultsLoaded = defaultsLoaded;
	}

	public static boolean isDefaultsLoaded() {
		return LayoutBase.defaultsLoaded;
	}

	/**
	 * Negation of isDefaultsLoaded, which the static initializer tests.
	 */
	public static boolean isDefaultsNotLoaded() {
		return !isDefaultsLoaded();
	}
}
