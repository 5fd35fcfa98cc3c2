package com.quarelia.dm._legacy;

/**
 * The XML text source of the legacy imports: its file kinds carry its tag, and XmlTextTypeFilter reads them as XML
 * text.
 */
public class XmlDataSource {

	/** The tag of the XML file kinds. */
	public static final String TAG = "xml";

	/** The tag its file kinds carry. */
	public String getTag() {
		return TAG;
	}
}
