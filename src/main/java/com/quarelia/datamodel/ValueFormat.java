/*
 * Supplies, through create, a Format built by ValueFormats.createFormat from the data type,
 * pattern, format options and locale settings held in its final fields. The ThreadLocalFormat
 * superclass decides when create is called.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataFormatOptions;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ThreadLocalFormat;

import java.text.Format;

class ValueFormat extends ThreadLocalFormat {

	final DataType2 config;

	final String pattern;

	final DataFormatOptions context;

	final FormatSettings locale;

	ValueFormat(DataType2 config, String pattern, DataFormatOptions context, FormatSettings locale) {
		this.config = config;
		this.pattern = pattern;
		this.context = context;
		this.locale = locale;
	}

	@Override
	protected Format create() {
		return ValueFormats.createFormat(config, pattern, context, locale);
	}
}
