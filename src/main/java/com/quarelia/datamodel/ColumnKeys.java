package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

/**
 * The columns of the Bitfinex ticker report ({@link ColumnDefinitions2}), in the order {@link QuoteSource} fills a
 * row: the symbol (KEY_9), the seven figures of {@link TickerFields} and the time of the quote.
 */
final class ColumnKeys {

	static final NamedSource KEY_9 = column("symbol", DataType2.STRING);
	static final NamedSource KEY_1 = column(TickerFields.FIELD_1.key, DataType2.DOUBLE);
	static final NamedSource KEY_2 = column(TickerFields.FIELD_2.key, DataType2.DOUBLE);
	static final NamedSource KEY_3 = column(TickerFields.FIELD_3.key, DataType2.DOUBLE);
	static final NamedSource KEY_4 = column(TickerFields.FIELD_4.key, DataType2.DOUBLE);
	static final NamedSource KEY_5 = column(TickerFields.FIELD_5.key, DataType2.DOUBLE);
	static final NamedSource KEY_6 = column(TickerFields.FIELD_6.key, DataType2.DOUBLE);
	static final NamedSource KEY_7 = column(TickerFields.FIELD_7.key, DataType2.DOUBLE);
	static final NamedSource KEY_8 = column(TickerFields.TIMESTAMP.key, DataType2.DATE);

	private ColumnKeys() {
	}

	private static NamedSource column(String key, DataType2 type) {
		return new NamedSource(new FieldMeta(key, type, ExtendedMetaUtils.ofDefaultSource()), null);
	}
}
