package com.quarelia;

/**
 * The primary view of a property context. A descriptor is its own primary
 * view; a plain descriptor has no owner, so its secondary view is null.
 */
public class PanelDescriptor extends Entity implements ViewContext, PanelContext, PropertyNode, Node, ValueNode, PanelSource {

	/** The preferences whose scope this descriptor stands for; null for a plain descriptor. */
	private final PreferencesMap preferences;

	public PanelDescriptor() {
		this(null);
	}

	protected PanelDescriptor(PreferencesMap preferences) {
		this.preferences = preferences;
	}

	/**
	 * The descriptor of this view in the scope of the preferences: values kept under it are kept for those
	 * preferences, and every descriptor of the same preferences finds them.
	 */
	public PanelDescriptor withOwner(PreferencesMap preferences) {
		return new PanelDescriptor(preferences);
	}

	@Override
	public boolean equals(Object other) {
		if (preferences == null) {
			return this == other;
		}
		return other != null && other.getClass() == getClass()
				&& preferences.equals(((PanelDescriptor) other).preferences);
	}

	@Override
	public int hashCode() {
		return preferences == null ? System.identityHashCode(this) : preferences.hashCode();
	}

	@Override
	public PanelDescriptor getPrimaryView() {
		return this;
	}

	@Override
	public ValueOwner getSecondaryView() {
		return null;
	}

	/**
	 * The aggregator that holds this view's option values where its owner holds none yet: BindingHelper sets it as
	 * the view's binding on the first write. A plain descriptor starts with an empty one.
	 */
	public Aggregator getMeta() {
		return new Aggregator();
	}

	/** A descriptor without an owner is the empty path: the root view. */
	@Override
	public boolean isEmpty() {
		return getSecondaryView() == null;
	}
}
