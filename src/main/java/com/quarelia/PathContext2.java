package com.quarelia;

/**
 * The owner of the values kept under a rule's preferences: names made under it (PopupMenuPanel) belong to
 * those preferences, and the option values of its views are the ones the preferences keep. It has no table.
 */
public class PathContext2 extends ValueOwner {

	private static final long serialVersionUID = 1L;

	/** The preferences that keep this owner's values. */
	private final PreferencesMap preferences;

	public PathContext2(PreferencesMap preferences) {
		super(null);
		this.preferences = preferences;
	}

	@Override
	public boolean isSet(PanelDescriptor view) {
		return preferences.getAggregator(view) != null;
	}

	@Override
	public Aggregator getAggregator(PanelDescriptor view) {
		return preferences.getAggregator(view);
	}

	@Override
	public void setAggregator(PanelDescriptor view, Aggregator aggregator) {
		preferences.setAggregator(view, aggregator);
	}

	@Override
	public void clear(PanelDescriptor view) {
		preferences.setAggregator(view, null);
	}
}
