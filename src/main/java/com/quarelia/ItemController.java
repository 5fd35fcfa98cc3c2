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
	/** Where the control's item errors go; null for none. */
	private ItemHandler handler;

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

	/** Sets where the control's item errors go (null: nowhere). */
	public void setHandler(ItemHandler handler) {
		this.handler = handler;
	}

	public boolean isOverridable() {
		return overridable;
	}

	public void setOverride(boolean enabled) {
		this.override = enabled;
	}

	/**
	 * The text that names the control's items on its menu: the label of a property source, or the
	 * source itself where it is a text (a group id or tag); null for other sources.
	 */
	public String getPrimaryText() {
		if (source instanceof Property) {
			return ((Property<?>) source).getLabel();
		}
		return source instanceof String ? (String) source : null;
	}

	/**
	 * Whether the change concerns the control's items: the source (a property or a change filter) accepts it.
	 * A source that is only a key or a tag follows no changes.
	 */
	public boolean accepts(ChangeEvent2 event) {
		if (source instanceof Property) {
			return ((Property) source).accepts(event);
		}
		if (source instanceof ItemFilter) {
			return ((ItemFilter) source).accepts(event);
		}
		if (source instanceof Filter2) {
			return ((Filter2) source).accepts(event);
		}
		return false;
	}

	/** Whether the change concerns the control's items, as {@link #accepts(ChangeEvent2)}. */
	public boolean acceptsEvent(ChangeEvent2 event) {
		return accepts(event);
	}
}
