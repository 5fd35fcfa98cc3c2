package com.quarelia;

import com.quarelia.util.SortableName;

public class TextPreference extends OptionValue<String> {
	private static String staticMarker;

	static {

		if (TextPreference.getStaticMarker() != null) {
			TextPreference.setStaticMarker("");
		}

	}

	public TextPreference(String name, String label) {
		super(name, label, 0);
	}

	public TextPreference(String name, String label, String defaultValue) {
		super(name, label, 0, defaultValue);
	}

	public TextPreference(String name, String label, SortableName defaultValue) {
		super(name, label, 0, defaultValue.getText());
	}

	public TextPreference(String name, String label, Object legalValues, String defaultValue) {
		super(name, label, 0, legalValues, defaultValue);
	}

	public TextPreference(String name, String label, Object legalValues, SortableName defaultValue) {
		super(name, label, 0, legalValues, defaultValue.getText());
	}

	public TextPreference(String name, String label, int type) {
		super(name, label, type);
	}

	public TextPreference(String name, String label, int type, String defaultValue) {
		super(name, label, type, defaultValue);
	}

	public TextPreference(String name, String label, int type, SortableName defaultValue) {
		super(name, label, type, defaultValue.getText());
	}

	public TextPreference(String name, String label, int type, Object legalValues, String defaultValue) {
		super(name, label, type, legalValues, defaultValue);
	}

	public TextPreference(String name, String label, int type, Object legalValues, SortableName defaultValue) {
		super(name, label, type, legalValues, defaultValue.getText());
	}

	public static void setStaticMarker(String staticMarker) {
		TextPreference.staticMarker = staticMarker;
	}

	public static String getStaticMarker() {
		return staticMarker;
	}

	/** The text that the owner holds, else the given default (null: this setting's own default). */
	public String getText(ValueOwner owner, String defaultValue) {
		return getString(owner, defaultValue);
	}

	/** Stores the text for the owner. */
	public void setText(ValueOwner owner, String value) {
		setString(owner, value);
	}

	/** Makes the setting ready once it is registered: it takes its default ({@link #initDefault()}). */
	public void init() {
		initDefault();
	}

	/** Registers the setting with the view keys (AppInitializer, at start), as the view settings are ({@link ViewSettings#register()}). */
	public void register() {
		Constants.register(this);
	}
}
