package com.quarelia;

/**
 * The controller of an item control (a list of check boxes, a selector, a
 * choice group): binds the control to the source of its items (a property, a
 * tag or a filter) and holds the control's override of its default enabled
 * state, where the control allows one.
 */
public class ItemController {

	private final Object owner;
	private final Object source;
	private final boolean overridable;
	private Boolean override;

	public ItemController(Object owner, Object source) {
		this(owner, source, false);
	}

	/**
	 * @param overridable whether the control's default enabled state may be overridden here
	 */
	public ItemController(Object owner, Object source, boolean overridable) {
		this.owner = owner;
		this.source = source;
		this.overridable = overridable;
	}

	/** The overriding enabled state, or null where none is set. */
	public Boolean getOverride() {
		return override;
	}

	public boolean isOverridable() {
		return overridable;
	}

	public void setOverride(boolean enabled) {
		this.override = enabled;
	}
}
