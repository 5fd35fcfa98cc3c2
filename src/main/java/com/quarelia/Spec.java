package com.quarelia;

/**
 * A settings page of a spec tree, made by a {@code SpecFactory<SpecNode, Spec>} in its group, for the preview or for
 * the settings themselves.
 */
public abstract class Spec {

	/** The group the spec is made in. */
	protected final SpecGroup group;

	/** Whether the spec is made for the preview. */
	protected final boolean preview;

	protected Spec(SpecGroup group, boolean preview) {
		this.group = group;
		this.preview = preview;
	}
}
