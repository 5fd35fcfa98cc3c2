/*
 * Singleton reader type for ScrambleOptions blocks. It takes its labels from a string table built
 * once when the class loads and checks the selected field names. A FieldEncryptingSource created
 * from the execution context runs the block, and FieldNamesConverter serves as its operation
 * builder. Its layout requirement is the default field-options template with all options enabled.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.ScrambleOptions;
import com.quarelia.util.FieldNames;
import com.quarelia.util.ValidationException;

public class FieldListType extends AbstractDataReader<ScrambleOptions> {
	public static final FieldListType INSTANCE = new FieldListType();
	private FieldListType() {};

	@Override public String getTitle() {
		return strings[0];
	}
	@Override
	public String getDescription() {
		return strings[4];
	}
	@Override
	public String getCategory() {
		return strings[3];
	}
	@Override
	public String getInternalName() {
		return strings[1];
	}

	@Override public Class<ScrambleOptions> getParamsClass() {
		return ScrambleOptions.class;
	}
	@Override public ScrambleOptions createDefaultOptions() {
		return new ScrambleOptions();
	}
	@Override protected void validateInputs(Block<ScrambleOptions> block) throws ValidationException {
		boolean f = FieldNamesConverter.getContextKey() != null;
		// A block with allFields set skips the name check entirely. Otherwise fields is iterated
		// directly, so it must be non-null here, and the names are checked in order; an invalid
		// name raises a ValidationException.
		if (!block.getOptions().allFields)
			for (String field : block.getOptions().fields) {
				if (FieldNames.isInvalid(field)) throw new ValidationException(strings[2]);
				if (f) break;
			}
	}
	@Override public boolean isValid(ScrambleOptions options) {
		return true;
	}

	@Override
	public AbstractReader create(ExecutionContext2<ScrambleOptions> settings) {
		return new FieldEncryptingSource(settings);
	}
	@Override protected AbstractOperationConverter<ScrambleOptions,?> createBuilder() {
		return FieldNamesConverter.INSTANCE;
	}

	@Override
	public ChartLayout createRequirements(Block<ScrambleOptions> block) {
		return ChartLayouts.of(TemplateInfo.defaultFieldOptions().withAllOptions());
	}

	// Strings are stored as XOR-masked, length-prefixed segments of two packed strings
	private static final String[] strings = decode(5, "", '\b', 32, "", 'g', 72);

	private static String[] decode(int count, String first, int firstLength, int firstKey, String second, int secondLength, int secondKey) {
		String[] result = new String[count];
		int index = unpack(result, 0, first, firstLength, firstKey);
		unpack(result, index, second, secondLength, secondKey);
		return result;
	}

	private static int unpack(String[] result, int index, String packed, int length, int key) {
		if (packed.isEmpty()) return index;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			result[index++] = new String(chars).intern();
			pos += length;
			// The loop ends once pos reaches the end of packed, so the last segment carries no
			// trailing length char.
			if (pos >= packed.length()) return index;
			// The next segment's length is the numeric code of this char; for example, a char with
			// code 7 makes the next segment seven chars long.
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * The mask repeats every seven positions: position 9 gives 9 % 7 = 2 and so gets the same
	 * value as position 2.
	 */
	private static int mask(int position) {
		switch (position % 7) {
			case 0: return 45;
			case 1: return 102;
			case 2: return 57;
			case 3: return 77;
			case 4: return 75;
			case 5: return 25;
			default: return 29;
		}
	}
}
