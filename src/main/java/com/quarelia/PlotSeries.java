package com.quarelia;

/**
 * The series that the licence probe ({@link ScrollProbe}) checks: the licence information stored with it, that the
 * probe compares with the running installation's.
 */
public class PlotSeries {

	private PropertyMap settings;

	public PropertyMap getSettings() {
		return settings;
	}
}
