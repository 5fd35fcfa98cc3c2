package com.quarelia;

import org.apache.http.entity.ContentType;

/**
 * The formats that data is posted or exported in, with the content type each one is sent as.
 */
public enum DataFormat {
	JSON(ContentType.APPLICATION_JSON),
	DELIMITED(ContentType.create("text/csv", "UTF-8")),
	XML(ContentType.APPLICATION_XML);

	public final ContentType contentType;
	public final String mimeType;

	DataFormat(ContentType contentType) {
		this.contentType = contentType;
		this.mimeType = contentType.getMimeType();
	}
}
