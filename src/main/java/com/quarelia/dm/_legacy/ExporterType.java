package com.quarelia.dm._legacy;

/**
 * How a legacy presentation export writes its file: through the office application (COM automation) or with the
 * file library, without the application.
 */
public enum ExporterType {
	/** Through the office application, by COM automation. */
	JACOB,
	/** With the file library, without the office application. */
	POI
}
