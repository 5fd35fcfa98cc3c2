package com.quarelia;

/**
 * The item preferences that an {@link OptionCheckList} keeps for each field: whether the field is checked,
 * and whether it is read-only (its values are shown and not picked). Neither is set where nothing is stored.
 */
public class PrefDefaults {

	public static final BooleanOption checked = new BooleanOption("checked", null, Boolean.FALSE);

	public static final BooleanOption readOnly = new BooleanOption("readOnly", null, Boolean.FALSE);
}
