package com.quarelia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A package as a stream to read ({@link ArchiveExporter#createStreamSupplier}): the package is written to a temporary
 * file whose name starts with the given prefix and read from there; closing the stream deletes the file.
 */
class ParamValueType extends FilterInputStream {

	private File file;

	ParamValueType(String prefix, ResourceBuilder json) {
		super(null);
		try {
			file = File.createTempFile(prefix, null);
			ArchiveExporter.writeToFile(file, json);
			in = new FileInputStream(file);
		} catch (IOException e) {
			if (file != null) {
				file.delete();
			}
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			file.delete();
		}
	}
}
