/*
 * Bundles scale settings: final layout and style objects created by the constructor, plus three
 * boolean flags that default to true.
 */
package com.quarelia.standardviews.common.azalea;

public class ScaleSettings extends ConfigBase<ScaleSettings> {

	protected ScaleSettings() {
		super();
		layout = new ViewSettings();
		style = new DefaultFlags();
	}

	public boolean enabled =true;

	public final ViewSettings layout;

	public boolean visible =true;

	public final DefaultFlags style;

	public boolean active =true;

}
