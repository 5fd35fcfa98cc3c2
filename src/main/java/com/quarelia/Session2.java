package com.quarelia;

public interface Session2 {

	public boolean accepts(ChangeEvent2 ev);

	public boolean isReady();

	public void open();

	public void close();

	public void bind(PreferencesMap source);

	/** Binds to the preferences of the saved view that the driver shows, as {@link #bind(PreferencesMap)}; none, nothing. */
	public default void bind(ViewDriver driver) {
		ColumnRule rule = driver.getRule();
		PreferencesMap preferences = rule == null ? null : rule.getRootPreferencesMap();
		if (preferences != null) {
			bind(preferences);
		}
	}

	public void select(String interactionId);

}
