package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractAttribute;
import com.quarelia.DataTable2;
import com.quarelia.NumberFormatSpec;
import com.quarelia.PosNegType;
import com.quarelia.RecordScope;

/**
 * The colouring column of a field colouring ({@link ColourByOptions#toColumn}): the value of the colour-by field for
 * each item, as the colouring function sums it over the item's records.
 */
public class ColourColumn extends SeriesBase {

	ColourColumn(DataTable2 table, int fieldNo, AbstractAttribute function, int weightNo, boolean absValue,
			NumberFormatSpec formatOptions) {
		super(table, fieldNo, function, weightNo, absValue, PosNegType.ALL, formatOptions);
	}

	/**
	 * The column of the field's values over the records in {@code scope} (all of an item's records, the one scope),
	 * weighted by the field {@code weightNo} where it is not -1.
	 */
	public static ColourColumn create(DataTable2 table, int fieldNo, AbstractAttribute function, int weightNo,
			boolean absValue, RecordScope scope, NumberFormatSpec formatOptions) {
		return new ColourColumn(table, fieldNo, function, weightNo, absValue, formatOptions);
	}
}
