package com.quarelia;

/**
 * The preset choices of the panels that offer presets (CyclingPanel's preset drop-down): the option each panel's
 * chosen preset is kept under on the view.
 */
public class Presets {

	public static final Presets defaults = new Presets();

	/** The cycling panel's chosen preset, kept on the view like the panel's other options. */
	public final StringPreference cycling = new StringPreference("cycling_preset", null);
}
