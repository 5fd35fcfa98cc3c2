package com.quarelia;

/** The theme keys the program starts with: {@link #DEFAULT}, under which the settings of no particular theme are kept. */
public final class Themes {

	/** The default theme: the key of the settings that hold for every item kind (StartupHelper registers its settings under it). */
	public static final Theme DEFAULT = new ThemeKey("default");

	private Themes() {
	}

	/** A theme key named by its theme. */
	static final class ThemeKey extends Container2 implements Theme {

		ThemeKey(String name) {
			super(name);
		}
	}
}
