package com.quarelia;

import com.quarelia.util.LocaleOption;

/**
 * The settings that a report context keeps for each of its fields (ReportContext): the type that the field is
 * shown as (the text of its type name), and whether the field is locked or pinned. Each is held per field node
 * and layer key.
 */
public abstract class FieldSettings<D extends Logger4<D, S, C>, S extends FieldSettings<D, S, C>, C extends AbstractItemEditor<D, S, C>> extends ServiceRunner {

	/** The name of the type that the field is shown as (see ReportContext.getTypeOf); none by default. */
	public static final ExactRestriction<Object> TYPE = new ExactRestriction<Object>(null, "fieldType", 0);

	/** Whether the field is locked against changes; not by default. */
	public static final ExactRestriction<Boolean> LOCKED = new ExactRestriction<Boolean>(null, "fieldLocked", 2, Boolean.FALSE);

	/** Whether the field is pinned in place; not by default. */
	public static final ExactRestriction<Boolean> PINNED = new ExactRestriction<Boolean>(null, "fieldPinned", 2, Boolean.FALSE);

	/** Whether the field is shown or hidden: the visibility that the access rules keep for each field ({@link AccessRules#deviceGroup}). */
	public static final StringPreference VISIBILITY = AccessRules.deviceGroup;

	/** The settings that an item editor (AbstractItemEditor) gives its service: ServiceRunner's fields, excludeRegex, language(s). */
	public FieldSettings() {
	}
}
