package com.quarelia;

/**
 * The display properties that a field control keeps for its field (expanded, frozen, search settings and so on),
 * and a holder of them for one field, through which they are copied from one field to another.
 */
public class FieldProperties {

	/** Whether the control is collapsed; stored inverted against "expanded". */
	public static final BooleanOption EXPANDED = new BooleanOption("fieldCollapsed", null, Boolean.FALSE);
	public static final BooleanOption FROZEN = new BooleanOption("fieldFrozen", null, Boolean.FALSE);
	public static final BooleanOption EXCLUDED = new BooleanOption("fieldShowExcluded", null, Boolean.FALSE);
	public static final BooleanOption TITLEBAR = new BooleanOption("fieldShowTitlebar", null, Boolean.TRUE);
	public static final BooleanOption SORT_BY_FREQ = new BooleanOption("fieldSortByFrequency", null, Boolean.FALSE);
	public static final BooleanOption KEYBOARD = new BooleanOption("fieldShowKeyboard", null, Boolean.FALSE);
	public static final BooleanOption TEXT_TOOLS = new BooleanOption("fieldShowTextTools", null, Boolean.FALSE);
	public static final StringPreference SEARCH_TYPE = new StringPreference("fieldSearchType", null);
	public static final BooleanOption ALL_REQUIRED = new BooleanOption("fieldSearchAllRequired", null, Boolean.FALSE);

	private static final NodeProperty<?>[] ALL = { EXPANDED, FROZEN, EXCLUDED, TITLEBAR, SORT_BY_FREQ, KEYBOARD,
			TEXT_TOOLS, SEARCH_TYPE, ALL_REQUIRED };

	private final CaseInsensitiveName field;

	private FieldProperties(CaseInsensitiveName field) {
		this.field = field;
	}

	/** The properties of the given field. */
	public static FieldProperties of(CaseInsensitiveName field) {
		return new FieldProperties(field);
	}

	/**
	 * Copies the properties that are set for the field of {@code source} (read under {@code sourceKey}) to
	 * {@code target} (written under {@code targetKey}); with {@code includeDefaults} the properties that are not set
	 * are copied with their default values too.
	 */
	public void copyFrom(FieldProperties source, boolean includeDefaults, Key2 sourceKey, Key2 targetKey,
			CaseInsensitiveName target) {
		final CaseInsensitiveName destination = target != null ? target : field;
		for (NodeProperty<?> property : ALL) {
			final Object value = includeDefaults
					? PreferenceAccessor.getValue(source.field, property, sourceKey)
					: PreferenceAccessor.getValueOrDefault(source.field, property, sourceKey, null);
			if (value != null) {
				PreferenceAccessor.setValue(destination, property, targetKey, value);
			}
		}
	}
}
