package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.TypeTokens;

/**
 * The types that a field can be given in the field editor ({@link NameEditor}'s type combo): one for each kind
 * of value that a field holds ({@link Row2}'s kinds). A type is stored under its code, the name of the class of
 * its values, as {@link FieldSpec#setType} and {@link FieldSpec#getTargetName} keep it.
 */
public final class MenuActionListener2 {

	public static final MenuActionListener2 TEXT = new MenuActionListener2(TypeTokens.TEXT);
	public static final MenuActionListener2 INTEGER = new MenuActionListener2(TypeTokens.INTEGER);
	public static final MenuActionListener2 DECIMAL = new MenuActionListener2(TypeTokens.DECIMAL);
	public static final MenuActionListener2 DATE = new MenuActionListener2(TypeTokens.DATE);

	private static final List<MenuActionListener2> VALUES = Collections.unmodifiableList(Arrays.asList(TEXT, INTEGER, DECIMAL, DATE));

	private final Class valueClass;

	private MenuActionListener2(Class valueClass) {
		this.valueClass = valueClass;
	}

	/** All the types, in the order the combo shows them. */
	public static List<MenuActionListener2> values() {
		return VALUES;
	}

	/** The type stored under the code, or null where no type has it. */
	public static MenuActionListener2 fromCode(String code) {
		for (MenuActionListener2 type : VALUES) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}

	/** The class of the type's values. */
	public Class getValueClass() {
		return this.valueClass;
	}

	/** The code under which the type is stored: the name of the class of its values. */
	public String getCode() {
		return RenameFieldAction.getClassName(this.valueClass);
	}

	/** The text shown for the type: the location it stands for (see {@link #forLocation}), else its code. */
	private String displayText;

	/** The text type that stands for a field's source location; the field editor shows it as the field's target. */
	public static MenuActionListener2 forLocation(Object location) {
		final MenuActionListener2 type = new MenuActionListener2(TypeTokens.TEXT);
		type.displayText = location == null ? null : location.toString();
		return type;
	}

	/** The text shown for the type: its location where it stands for one, else its code. */
	public String getDisplayText() {
		return this.displayText != null ? this.displayText : getCode();
	}
}
