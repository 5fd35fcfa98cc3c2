package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * The XML options of a file source as older versions stored them: only the XSL style sheet, if one was set
 * (XmlParseOptions.fromLegacy/toLegacy convert them).
 */
public class LegacyXmlParseOptions extends Bean<LegacyXmlParseOptions> {

	/** The style sheet of the XSL transform, or null for the program's own XML format. */
	public String xslLocation;

	/**
	 * for bean construction
	 */
	public LegacyXmlParseOptions() {
	}

	public LegacyXmlParseOptions(LegacyXmlParseOptions copyFrom, CopyMarker marker) {
		this.xslLocation = copyFrom.xslLocation;
	}

	@Override
	public Bean copy() {
		return new LegacyXmlParseOptions(this, null);
	}
}
