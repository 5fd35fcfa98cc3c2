package com.quarelia;

/**
 * The metadata of a field of a table: the display properties set on its column ({@link ColumnPropertyStore}), each
 * under its name as a {@link KeyNode}, so that DataTableBuilder can merge those of the tables it combines.
 */
public final class FieldMetadata {

	private static final String[] NAMES = { "tokenised", "tokenSeparator", "isImageUrl", "isLinkUrl", "showAsPercent",
			"showThousandSeparator", "noDecimalPlaces", "numberPrefix", "numberSuffix", "datePattern" };

	private static final ColumnProperties<?>[] PROPERTIES = { ColumnProperties.TOKENISED,
			ColumnProperties.TOKEN_SEPARATOR, ColumnProperties.IS_IMAGE_URL, ColumnProperties.IS_LINK_URL,
			ColumnProperties.SHOW_AS_PERCENT, ColumnProperties.SHOW_THOUSAND_SEPARATOR, ColumnProperties.NO_DECIMAL_PLACES,
			ColumnProperties.NUMBER_PREFIX, ColumnProperties.NUMBER_SUFFIX, ColumnProperties.DATE_PATTERN };

	private FieldMetadata() {
	}

	/**
	 * The metadata of the table's field whose name bean is given (see {@link DataTable2#getFieldInfo(int)}): the
	 * properties set on it, by name.
	 */
	public static Accessor create(DataTable2 table, CaseInsensitiveName field) {
		final Accessor metadata = Accessor.create(field);
		for (int i = 0; i < NAMES.length; i++) {
			final Object value = ColumnPropertyStore.get(field, PROPERTIES[i]);
			if (value != null) {
				metadata.put(new KeyNode(NAMES[i]), value);
			}
		}
		return metadata;
	}
}
