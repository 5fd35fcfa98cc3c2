package com.quarelia;

/**
 * A view that holds a place in a tab until its view type is assigned: it starts from a preset and keeps the
 * options that the preset and the user give it.
 */
@SuppressWarnings("serial")
public class PlaceholderViewConfiguration extends ViewConfiguration
{
	/**
	 * This holds all configuration options for the view
	 */
	public com.quarelia.ViewOptions2 viewOptions = new com.quarelia.ViewOptions2();

	/**
	 * The preset that the view starts from; null where the view type is chosen by name
	 */
	public String defaultPresetId;

	public java.lang.Boolean hasUserChangedSettings;
}
