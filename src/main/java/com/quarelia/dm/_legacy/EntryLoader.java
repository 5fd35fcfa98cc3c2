/*
 * Defines a labelled loader that fills data from an iterator of entry strings or from a byte
 * stream decoded with a given charset.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LoadException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

public interface EntryLoader {

	String getLabel();

	void loadEntries(Iterator<String> entries, boolean initDataNode) throws IOException, LoadException;
	void load(InputStream in, Charset charset) throws IOException, LoadException;

}
