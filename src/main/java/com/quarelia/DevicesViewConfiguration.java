package com.quarelia;

/**
 * A view of a tab that shows devices: the devices view it shows, and whether the user changed its settings
 * from the defaults.
 */
@SuppressWarnings("serial")
public class DevicesViewConfiguration extends ViewConfiguration
{
	/**
	 * The devices that the view shows; null until the view is set up
	 */
	public DevicesView devicesView;

	public java.lang.Boolean hasUserChangedSettings;
}
