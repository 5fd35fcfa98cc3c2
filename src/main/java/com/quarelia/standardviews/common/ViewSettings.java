package com.quarelia.standardviews.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The page settings of a view that its settings popup ({@link PageSettingsPanel}) shows and edits: a value under each
 * name its controls ({@link SettingsControls}) set, and the states the popup shows its rows by.
 * (com.quarelia.ViewSettings is the document's view settings, standardviews.ViewSettings a view's managed options.)
 */
public class ViewSettings {

	final SettingsHost owner;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Theme theme = new Theme();

	ViewSettings(SettingsHost owner) {
		this.owner = owner;
	}

	/** The value set under the name; null where none is. */
	public Object get(String name) {
		return values.get(name);
	}

	/** Whether the value under the name is set on. */
	public boolean is(String name) {
		return Boolean.TRUE.equals(values.get(name));
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public Object getMode() {
		return get("mode");
	}

	public boolean isLocked() {
		return is("locked");
	}

	public boolean isForced() {
		return is("forced");
	}

	public boolean hasExtra() {
		return is("extra");
	}

	public boolean isOptionEnabled() {
		return is("option");
	}

	public boolean isGlobal() {
		return is("global");
	}

	public boolean isToggleHidden() {
		return is("toggleHidden");
	}

	public boolean isOverridden() {
		return is("overridden");
	}

	public boolean isReadOnly() {
		return is("readOnly");
	}

	public Theme getTheme() {
		return theme;
	}

	/** The theme of the page: whether one is active and whether it may be customised. */
	public final class Theme {

		public boolean isActive() {
			return is("themeActive");
		}

		public boolean isCustomizable() {
			return is("themeCustomizable");
		}
	}
}
