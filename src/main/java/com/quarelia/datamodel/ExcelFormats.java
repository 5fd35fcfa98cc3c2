package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

/**
 * The format table that {@link OmniServer#getFormat} tries before Excel's built-in formats for locales outside its
 * month-first country list: the built-in date formats whose text follows the reader's locale (ids 14 and 22), written
 * day first. Other ids have no entry and fall back on the built-in format.
 */
final class ExcelFormats {

	private static final Map<Integer, String> FORMATS = new HashMap<Integer, String>();

	static {
		FORMATS.put(14, "dd/mm/yyyy");
		FORMATS.put(22, "dd/mm/yyyy h:mm");
	}

	private ExcelFormats() {
	}

	static String lookup(int excelFormatId) {
		return FORMATS.get(excelFormatId);
	}
}
