package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * One item of a view manifest's options ({@link OptionDefinitions#items}): the kind of value the
 * user configures under the item's key, its name in the UI, and how it may be set.
 */
@TypeInfo(group = "CustomViewApi", value = "OptionItem")
public class OptionItem<T> extends ReflectiveBean {

	/** The name shown in the UI; defaults to one made from the key. */
	public String displayName;

	/** The kind of value the option holds. */
	public OptionType type;

	/** The fixed values the option may take; null where any value of its kind may be chosen. */
	public ArrayList<Object> values;

	/** Whether the option is kept out of the UI (and so need not appear in the structure). */
	public Boolean hidden;

	/** Whether the option holds a list of values. */
	public Boolean multiple;

	/** Whether an empty list is a valid value. */
	public Boolean allowEmpty;

	/** Whether a view must hold a value for the option, taken from the manifest's defaults where unset. */
	public Boolean required;

	public boolean isMultiple() {
		return Boolean.TRUE.equals(multiple);
	}

	public boolean allowsEmpty() {
		return Boolean.TRUE.equals(allowEmpty);
	}

	public boolean needsDefault() {
		return Boolean.TRUE.equals(required);
	}
}
