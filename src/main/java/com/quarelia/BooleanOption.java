package com.quarelia;

public class BooleanOption extends NodeProperty<Boolean> {

	private static String staticMarker;

	static {

		if (BooleanOption.getStaticMarker() != null) {
			BooleanOption.setStaticMarker("");
		}

	}

	public BooleanOption(String name, String label) {
		super(name, label, 2);
	}

	public BooleanOption(String name, String label, Boolean defaultValue) {
		super(name, label, 2, defaultValue);
	}

	public static void setStaticMarker(String staticMarker) {
		BooleanOption.staticMarker = staticMarker;
	}

	public static String getStaticMarker() {
		return staticMarker;
	}
}
