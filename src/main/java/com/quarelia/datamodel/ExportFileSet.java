package com.quarelia.datamodel;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The files that one script run writes out. {@link RoutineExecutor} creates it before the run
 * and hands it on in the transaction; {@link ScriptBinding} carries it to the script.
 * Closing the set closes every file that is still open in it.
 */
public final class ExportFileSet implements Closeable {

	private final List<Closeable> files = new ArrayList<>();

	public ExportFileSet() {
	}

	/** Closes all the files of the set; the first failure is thrown once the others are closed. */
	public synchronized void closeAll() throws IOException {
		IOException failure = null;
		for (final Closeable file : files) {
			try {
				file.close();
			} catch (final IOException e) {
				if (failure == null) failure = e;
			}
		}
		files.clear();
		if (failure != null) throw failure;
	}

	@Override
	public void close() throws IOException {
		closeAll();
	}

}
