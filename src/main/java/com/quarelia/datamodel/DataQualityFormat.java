package com.quarelia.datamodel;

import com.quarelia.util.Messages;
import com.quarelia.util.PrepareException;

import java.util.Objects;

public class DataQualityFormat extends AbstractDataReader<SortOptions> {

	public static final DataQualityFormat INSTANCE;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[4];
		int count = unpack("", '\u0004', 25, strings, 0);
		unpack("", 'E', 54, strings, count);
		STRINGS = strings;
		INSTANCE = new DataQualityFormat();
	}

	// Splits a packed table into length-prefixed segments and decodes each one
	private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
		int segmentLength = firstLength;
		int pos = 0;
		while (packed.length() > 0) {
			out[index++] = decode(packed.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= packed.length()) {
				return index;
			}
			segmentLength = packed.charAt(pos);
			pos++;
		}
		return index;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 82;
					break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private DataQualityFormat() {
	}

	@Override
	public String getTitle() {
		return STRINGS[3];
	}

	@Override
	public String getDescription() {
		return STRINGS[0];
	}

	@Override
	public String getCategory() {
		return Messages.getString(STRINGS[2]);
	}

	@Override
	public String getInternalName() {
		return STRINGS[1];
	}

	@Override
	public Class<SortOptions> getParamsClass() {
		return SortOptions.class;
	}

	@Override
	public SortOptions createDefaultOptions() {
		return new SortOptions();
	}

	@Override
	protected void prepare(Block<SortOptions> block) throws PrepareException {
		// no action
	}

	@Override
	public boolean isValid(SortOptions options) {
		return false;
	}

	public String getDefaultName() {
		return Objects.requireNonNull(getDisplayName());
	}

	@Override
	public AbstractQueryRunner create(ExecutionContext2 context) {
		return new DelegatingTask(context);
	}

	@Override
	protected AbstractOperationConverter<SortOptions, ?> createBuilder() {
		return SortCriteriaConverter.INSTANCE;
	}

	@Override
	public ChartLayout createRequirements(Block<SortOptions> block) {
		return createDefaultChartOptions();
	}

	public static ChartLayout createDefaultChartOptions() {
		TypeRegistry types = TypeRegistry.create().with(TypeRegistry.defaults());
		return ChartLayouts
				.builder(
						types,
						types,
						PolicyMatcher.of(UpdatePolicy.ALWAYS)
				)
				.with(
						TemplateInfo.noPolicyOptions()
				)
				.build();
	}
}
