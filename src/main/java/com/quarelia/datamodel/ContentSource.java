package com.quarelia.datamodel;

import com.quarelia.ReportException;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of a file that a block reads: its bytes, its text and the options that locate it.
 * The file is found on first use; {@link #reset()} drops what its location has kept of it.
 */
public interface ContentSource {

	/** Drops what the location of the file has kept of it, so that the next read sees it anew. */
	void reset() throws ReportException;

	/** Opens the bytes of the file; the caller closes the stream. */
	InputStream openStream() throws ReportException, IOException;

	/** The options that locate the file. */
	ReflectiveBean getMetadata() throws ReportException;

	/** The text that names the file at its location. */
	String getText() throws ReportException;
}
