package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.FieldValue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * The reader a load worker (TableLoadWorker, ReloadWorker) runs over a content: it reads a stream or the records an
 * iterator hands, tells whether rows are ready, and gives the table of what it read for a source.
 * XmlDataReader and JsonImportWriter implement it under names of their own; those names stand here as defaults on the
 * workers' names.
 */
public interface DataReader {

	void read(InputStream in, Charset charset) throws IOException;

	void read(Iterator records) throws IOException;

	boolean hasChunk();

	ChangeSet read(FieldValue source);

	ChangeSet readChunk(FieldValue source);

	default void parse(InputStream in, Charset charset) throws IOException {
		read(in, charset);
	}

	default void readJson(InputStream in, Charset charset) throws IOException {
		read(in, charset);
	}

	default void readIterator(Iterator records) throws IOException {
		read(records);
	}

	default void importJsonStrings(Iterator records) throws IOException {
		read(records);
	}

	default boolean hasRows() {
		return hasChunk();
	}

	default boolean hasRecords() {
		return hasChunk();
	}

	default ChangeSet readSource(FieldValue source) {
		return read(source);
	}

	default ChangeSet createSession(FieldValue source) {
		return read(source);
	}
}
