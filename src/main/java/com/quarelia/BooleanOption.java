package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

	/** The filter keys that this option is kept for: its children (addChild), without the disabled ones. */
	public Iterator<Key2> filters() {
		List<Key2> keys = new ArrayList<>(getChildren());
		return keys.iterator();
	}

	/** Whether the option is kept for the container: one of its children (addChild), not disabled. */
	public boolean hasItem(Container2 container) {
		return containsNode(container);
	}

	/** The flag as the source holds it, else its default. */
	public Boolean flagFor(PanelSource source) {
		return getValueOrDefault(source);
	}

	/** Whether the option is switched on in the source for the container (its stored value, else its default). */
	public boolean isSetIn(PanelSource source, Container2 container) {
		return Boolean.TRUE.equals(resolve(source, container, getDefault()));
	}

	/** Whether the option is switched on in the source for the key (its stored value, else its default). */
	public boolean test(PanelSource source, Key2 key) {
		return Boolean.TRUE.equals(resolve(source, key, getDefault()));
	}

	/** Whether the option is switched on for the view (its value there, else its default). */
	public boolean getFlag(com.quarelia.pub.SessionView view) {
		return Boolean.TRUE.equals(getOr(view, getDefault()));
	}

	public static void setStaticMarker(String staticMarker) {
		BooleanOption.staticMarker = staticMarker;
	}

	public static String getStaticMarker() {
		return staticMarker;
	}
}
