package com.quarelia;

import com.quarelia.util.LocaleOption;

/**
 * The settings that a report context keeps for each of its fields (ReportContext): the type that the field is
 * shown as (the text of its type name), and whether the field is locked or pinned. Each is held per field node
 * and layer key.
 */
public class FieldSettings<D extends Logger4<D, S, C>, S extends FieldSettings<D, S, C>, C extends AbstractItemEditor<D, S, C>> {

	/** The name of the type that the field is shown as (see ReportContext.getTypeOf); none by default. */
	public static final ExactRestriction<Object> TYPE = new ExactRestriction<Object>(null, "fieldType", 0);

	/** Whether the field is locked against changes; not by default. */
	public static final ExactRestriction<Boolean> LOCKED = new ExactRestriction<Boolean>(null, "fieldLocked", 2, Boolean.FALSE);

	/** Whether the field is pinned in place; not by default. */
	public static final ExactRestriction<Boolean> PINNED = new ExactRestriction<Boolean>(null, "fieldPinned", 2, Boolean.FALSE);

	/** Whether the field is shown or hidden: the visibility that the access rules keep for each field ({@link AccessRules#deviceGroup}). */
	public static final StringPreference VISIBILITY = AccessRules.deviceGroup;

	/**
	 * The settings that an item editor (AbstractItemEditor) gives its service: the fields it works on (null: all),
	 * the pattern of the values it leaves out (null: none), and its language and languages (null: the default).
	 */
	public String[] fields;

	public String excludeRegex;

	private LocaleOption language;

	private LocaleOption[] languages;

	public FieldSettings() {
	}

	public LocaleOption getLanguage() {
		return language;
	}

	public void setLanguage(LocaleOption language) {
		this.language = language;
	}

	public LocaleOption[] getLanguages() {
		return languages;
	}

	public void setLanguages(LocaleOption[] languages) {
		this.languages = languages;
	}
}
