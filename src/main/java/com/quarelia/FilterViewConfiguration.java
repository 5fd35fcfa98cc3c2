package com.quarelia;

/**
 * A filter view of a tab (the two default views of {@link TabConfig}): how it treats the selection
 * ({@link ViewModel#selectionBehaviour}), and whether the user changed its settings from the defaults.
 */
@SuppressWarnings("serial")
public class FilterViewConfiguration extends ViewConfiguration
{
	public java.lang.Boolean hasUserChangedSettings;
}
