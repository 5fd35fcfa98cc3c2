package com.quarelia;

public class BooleanPreference extends OptionValue<Boolean> {

	private static int staticFlag;

	static {

		if (BooleanPreference.getStaticFlag() == 0) {
			BooleanPreference.setStaticFlag(0x7d);
		}

	}

	public BooleanPreference(String name, String label) {
		super(name, label, 2);
	}

	public BooleanPreference(String name, String label, Boolean defaultValue) {
		super(name, label, 2, defaultValue);
	}

	/** The option's value in {@code context} for {@code key}: what its binding gives there, else its default. */
	public Boolean isVisible(DataTable2 context, Key2 key) {
		Boolean value = resolve(context, key);
		return value != null ? value : getValue();
	}

	/** Whether the flag is set in {@code context} itself (its default where the table holds none). */
	public boolean isVisible(DataTable2 context) {
		return Boolean.TRUE.equals(peekOrDefault(context, (Key2) null));
	}

	/** Whether the flag is set in the table itself (as {@link #isVisible(DataTable2)}). */
	public boolean isEnabled(DataTable2 context) {
		return isVisible(context);
	}

	/** Whether the flag is set for the key within the context (its default where the context holds none). */
	public boolean isEnabled(PanelSource context, Key2 key) {
		return getBooleanOr(context, key, Boolean.TRUE.equals(getValue()));
	}

	/** Whether the flag is set for the panel (its default where the panel holds none). */
	public boolean isSetFor(PanelSource panel) {
		return isEnabled(panel, null);
	}

	/** Whether the flag is set for the kind within the panel: its value there, else the given default. */
	public boolean isSetFor(PanelSource panel, Object kind, boolean defaultValue) {
		return Boolean.TRUE.equals(get(panel, kind, Boolean.valueOf(defaultValue)));
	}

	/** Whether the flag is set for the view type (Appearance: transparent windows of that type): its value for the type, else the default. */
	public boolean isEnabledFor(com.quarelia.pub.Catalog2 type) {
		return Boolean.TRUE.equals(peekOrDefault((Object) type, (Object) null));
	}

	/** Whether the flag is set for the panel source: its own value there, else the given default (FlagChecker's global flag). */
	public boolean isSet(PanelSource source, boolean defaultValue) {
		return getBooleanOr(source, null, defaultValue);
	}

	/** Whether the flag is set for the key within the context: {@link #isEnabled(PanelSource, Key2)} under the name the item panels use. */
	public boolean test(PanelSource context, Key2 key) {
		return isEnabled(context, key);
	}

	/** The flag for the key within the context (else the context's own flag), or the given default where neither is set. */
	public Boolean test(Object context, Key2 key, Boolean defaultValue) {
		return get(context, key, defaultValue);
	}

	/** Sets the flag in the table itself (read back by {@link #isEnabled(DataTable2)}). */
	public void put(DataTable2 table, boolean value) {
		setTableBoolean(table, value);
	}

	/** The option's value for the key within the preferences, else the given default. */
	public Boolean getValue(DefaultValue prefs, Key2 key, Boolean defaultValue) {
		Boolean value = peek(prefs, key);
		return value != null ? value : defaultValue;
	}

	/** Whether the flag is set within the preferences (its default where they hold none). */
	public boolean isFlagSet(DefaultValue prefs) {
		return Boolean.TRUE.equals(getValue(prefs, null, getValue()));
	}

	/** Whether the flag is set within the preferences: {@link #isFlagSet(DefaultValue)} under the name AccessRules uses. */
	public boolean isEnabled(DefaultValue prefs) {
		return isFlagSet(prefs);
	}

	/** Whether the flag is set for the column, by the name it renders (its default where none is set for it). */
	public boolean isEnabled(CaseInsensitiveName column) {
		return Boolean.TRUE.equals(peekOrDefault((Object) column, (Object) null));
	}

	/** Sets the flag for the source (a series of a view). */
	public void setFlag(PanelSource source, boolean value) {
		set(source, Boolean.valueOf(value));
	}

	/** The same as {@link #getValue(DefaultValue, Key2, Boolean)}. */
	public Boolean lookup(DefaultValue prefs, Key2 key, Boolean defaultValue) {
		return getValue(prefs, key, defaultValue);
	}

	public static void setStaticFlag(int staticFlag) {
		BooleanPreference.staticFlag = staticFlag;
	}

	public static int getStaticFlag() {
		return staticFlag;
	}

	public static int getStaticFlagFallback() {
		if (BooleanPreference.getStaticFlag() == 0)
			return 0x48;
		return 0;
	}
}
