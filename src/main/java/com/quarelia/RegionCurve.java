package com.quarelia;

/** The setting of whether a field's lookup list may pop up; on where nothing is stored for the field. */
public class RegionCurve extends BooleanOption {

	public static final RegionCurve DEFAULT = new RegionCurve("lookupPopupAllowed", null, Boolean.TRUE);

	public RegionCurve(String name, String label, Boolean defaultValue) {
		super(name, label, defaultValue);
	}

	/** The value stored for the key, or this setting's own value where none is stored. */
	public boolean isEnabled(PanelSource source, Key2 key) {
		return Boolean.TRUE.equals(resolve(source, key, getValue()));
	}
}
