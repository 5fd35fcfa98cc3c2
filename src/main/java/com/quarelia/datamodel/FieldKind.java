package com.quarelia.datamodel;

import java.util.List;
import java.util.Map;

import com.quarelia.FieldMeta;
import com.quarelia.util.ContextualException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

/**
 * The kind of a custom option: its value type, its default value and the checks of its
 * definition and of the values that the user gives it. {@link CustomOptionMeta#createOptions()}
 * gives the kind of each option; each kind has one shared instance.
 * @param <OPTION> the option description that this kind checks
 */
public abstract class FieldKind<OPTION extends CustomOptionMeta> {

	private static int[] defaults;

	public static int[] getDefaults() {
		return defaults;
	}

	public static void setDefaults(int[] values) {
		defaults = values;
	}

	/** Every kind of custom option, each by its shared instance. */
	public static FieldKind[] values() {
		return new FieldKind[] { TextType2.INSTANCE, NumericValidator.INSTANCE, RangeValidator.INSTANCE,
				FieldKinds.BOOLEAN, ChoiceValidator.INSTANCE, TextValidator.INSTANCE, FileType.INSTANCE,
				FieldKinds.CUSTOM, FirstModeListener.INSTANCE };
	}

	/** The type of the option's value. */
	public abstract ValueType getType(OPTION option);

	/** Checks a value given to the option. */
	public abstract void validate(OPTION option, Object value) throws ValidationException;

	/** The value of the option where the user gives none. */
	public Object getDefaultValue(OPTION option) {
		return null;
	}

	/** The value in the form that the option keeps. */
	public Object normalize(OPTION option, Object value) {
		return value;
	}

	/** Checks the option's own definition (its name, range or choices). */
	protected void validateDefinition(OPTION option) throws ValidationException {
	}

	/** Checks the option's definition before its value is set. */
	public void prepare(OPTION option) throws ContextualException {
		try {
			validateDefinition(option);
		} catch (ValidationException e) {
			throw new ContextualException(e.getMessage(), e);
		}
	}

	/** Checks a value given to the option. */
	public void setValue(OPTION option, Object value) throws ContextualException {
		try {
			validate(option, value);
		} catch (ValidationException e) {
			throw new ContextualException(e.getMessage(), e);
		}
	}

	/** The value of the option: the given value in the form the option keeps, else its default. */
	public Object getValue(OPTION option, Object value) {
		return value == null ? getDefaultValue(option) : normalize(option, value);
	}

	/** Checks a value against the fields of the block's inputs, by input index. */
	public void validateInput(OPTION option, Map<Integer, List<? extends FieldMeta>> fieldsByInputs, Object value)
			throws ValidationException {
	}

	/** The option's title, or its name where it has no title. */
	protected String fieldLabel(OPTION option) {
		return StringUtil.isBlank(option.title) ? option.name : option.title;
	}

	protected String describeValue(Object value) {
		return value == null ? "null" : "'" + value + "'";
	}

	protected ValidationException missingValueError(OPTION option) {
		return new ValidationException(fieldLabel(option) + ": a value is required");
	}

	protected String invalidRangeMessage(String name) {
		return name + ": the maximum must be greater than the minimum";
	}
}
