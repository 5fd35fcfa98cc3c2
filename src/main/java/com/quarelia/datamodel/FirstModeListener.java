/*
 * Validates a field-selection value, which may be a single String or a List of Strings, in two
 * stages: validate checks it against the options alone, and validateInput checks each selected
 * name against the fields of the input that options.inputIndex points to. The private constructor
 * leaves INSTANCE as the only instance. Error messages come from the strings table filled once in
 * the static block, and checkValues reads the static array kept by setOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.BeanSupport;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class FirstModeListener extends FieldKind<FieldSelectorOptions> {
	private static final String[] strings;
	static {
		// This runs before INSTANCE is created, so the stored options array starts out null.
		setOptions(null);
		String[] decoded = new String[3];
		decode("", '2', 37, decoded);
		strings = decoded;
	}

	/**
	 * Derived from this class's assertion status, so the element-type check at the end of validate
	 * runs only when assertions are enabled.
	 */
	static final boolean assertionsDisabled = !FirstModeListener.class.desiredAssertionStatus();
	public static final FieldKind<FieldSelectorOptions> INSTANCE = new FirstModeListener();

	private FirstModeListener() {
	}

	@Override
	public void validate(FieldSelectorOptions options, Object value) throws ValidationException {
		// Values that are neither a List nor a String leave this null, so they count as missing
		// when mandatory and skip the blank check.
		List<String> stringValue = null;
		if (value instanceof List)
			stringValue = (List<String>) value;
		if (value instanceof String)
			stringValue = Collections.singletonList((String) value);
		if (options.mandatory && (stringValue == null || stringValue.isEmpty()))
			throw new ValidationException(Messages.format(strings[0], new Object[] {
					fieldLabel(options) }));
		// One blank entry rejects the whole selection; for example, ["a", " "] fails.
		if (stringValue != null && stringValue.stream().anyMatch(s -> StringUtil.isBlank(s)))
			throw new ValidationException(Messages.format(strings[2],
					new Object[] { fieldLabel(options) }));
		if (!assertionsDisabled && stringValue != null
				&& !stringValue.stream().allMatch(s -> s instanceof String))
			throw new AssertionError();
	}

	@Override
	public Object getDefaultValue(FieldSelectorOptions options) {
		// Each call returns a new list, so no two defaults share one list.
		return new ArrayList<>();
	}

	@Override
	public ValueType getType(FieldSelectorOptions options) {
		return ValueType.FIELDS;
	}

	@Override
	public void validateInput(FieldSelectorOptions options,
			Map<Integer, List<? extends FieldMeta>> fieldsByInputs, Object value) throws ValidationException {
		List<String> stringValue = null;
		if (value instanceof List)
			stringValue = (List<String>) value;
		if (value instanceof String)
			stringValue = Collections.singletonList((String) value);
		// A value that is neither a List nor a String gets no input check here.
		if (stringValue == null) {
			return;
		}
		// The Integer index is unboxed at this point, so options.inputIndex must be non-null.
		checkValues(fieldsByInputs, options.inputIndex.intValue(), stringValue);
	}

	static void checkValues(Map<Integer, List<? extends FieldMeta>> fieldsByInputs, int inputIndex,
			List<String> stringValue) throws ValidationException {
		BeanSupport[] availableValues = getOptions();
		List<? extends FieldMeta> fieldsFromInput = (fieldsByInputs.get(Integer.valueOf(inputIndex)));
		// Names match without regard to case, so a selected "Price" passes when the input has
		// "price"; an index with no entry in the map gives an empty set, so every selected name
		// fails.
		Set<String> fieldNames = (fieldsFromInput == null) ? Collections.emptySet()
				: (Set<String>) fieldsFromInput.stream().map(field -> field.name)
						.collect(Collectors.toCollection(() -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER)));
		for (String selectedValue : stringValue) {
			// The message names the first selected value that has no matching field.
			if (!fieldNames.contains(selectedValue))
				throw new ValidationException(Messages.format(strings[1], new Object[] {
						selectedValue }));
			if (availableValues != null) {
				break;
			}
		}
	}

	private static BeanSupport[] defaultOptions;

	public static void setOptions(BeanSupport[] values) {
		FirstModeListener.defaultOptions = values;
	}

	public static BeanSupport[] getOptions() {
		return FirstModeListener.defaultOptions;
	}

	/**
	 * Field-selector options get no extra definition checks.
	 */
	@Override
	protected void validateDefinition(FieldSelectorOptions options) throws ValidationException {
	}

	/**
	 * Unmasks the length-prefixed string chunks of {@code encoded} into {@code target}.
	 */
	private static void decode(String encoded, char firstLength, int key, String[] target) {
		int length = encoded.length();
		if (length == 0)
			return;
		char chunkLength = firstLength;
		int pos = -1;
		int index = 0;
		if (encoded.isEmpty()) return;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			target[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return;
			chunkLength = encoded.charAt(pos);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 28;
		case 1:
			return 58;
		case 2:
			return 74;
		case 3:
			return 36;
		case 4:
			return 42;
		case 5:
			return 90;
		default:
			return 3;
		}
	}

}
