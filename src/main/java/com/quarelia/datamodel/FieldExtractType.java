/*
 * Singleton reader type for blocks configured with FillDownOptions. It takes its labels and
 * internal name from a string table built once when the class loads, and supplies default options.
 * It rejects a block that neither selects all fields nor names any field. A FieldCachingSource
 * built from the execution context runs the block, and its layout requirement is the empty
 * field-options template marked as cached.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ValidationException;

public class FieldExtractType extends AbstractDataReader<FillDownOptions> {
	public static final FieldExtractType INSTANCE = new FieldExtractType();
	private FieldExtractType() {};

	@Override public String getTitle() {
		return strings[5];
	}
	@Override
	public String getDescription() {
		return strings[0];
	}
	@Override
	public String getCategory() {
		return strings[3];
	}
	@Override
	public String getInternalName() {
		return strings[4];
	}

	@Override public String getAlias() {
		return strings[2];
	}

	@Override public Class<FillDownOptions> getParamsClass() {
		return FillDownOptions.class;
	}
	@Override public FillDownOptions createDefaultOptions() {
		return new FillDownOptions();
	}
	@Override protected void validateInputs(Block<FillDownOptions> block) throws ValidationException {
		FillDownOptions options = block.getOptions();
		// When allFields is set, the block passes whatever fields holds; otherwise a null list and
		// an empty list fail alike.
		if (!options.allFields && (options.fields==null || options.fields.isEmpty()))
			throw new ValidationException(strings[1]);
	}
	@Override public boolean isValid(FillDownOptions options) {
		return true;
	}

	@Override
	public AbstractReader<FillDownOptions> create(ExecutionContext2<FillDownOptions> settings) {
		return new FieldCachingSource(settings);
	}

	@Override
	public ChartLayout createRequirements(Block<FillDownOptions> block) {
		return ChartLayouts.of(TemplateInfo.emptyFieldOptions().withCached());
	}

	// Strings are stored as XOR-masked, length-prefixed segments of two packed strings
	private static final String[] strings = decode(6, "", '\t', 120, "", '\t', 77);

	private static String[] decode(int count, String first, int firstLength, int firstKey, String second, int secondLength, int secondKey) {
		String[] result = new String[count];
		int index = unpack(result, 0, first, firstLength, firstKey);
		unpack(result, index, second, secondLength, secondKey);
		return result;
	}

	/**
	 * The first segment's length comes from the argument. After that, the char right after each
	 * segment gives the next segment's length by its numeric code. Each char at offset j within
	 * its segment, counted from zero, is XORed with key ^ mask(j), and the result is interned into
	 * result at the next index. The return value is the next free index, which decode passes on so
	 * the second string's segments follow the first.
	 */
	private static int unpack(String[] result, int index, String packed, int length, int key) {
		int pos = 0;
		while (packed.length() > 0) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			result[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) return index;
			length = packed.charAt(pos);
			pos++;
		}
		return index;
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0: return 89;
			case 1: return 96;
			case 2: return 52;
			case 3: return 57;
			case 4: return 11;
			case 5: return 72;
			default: return 64;
		}
	}
}
