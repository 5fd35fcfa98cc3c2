package com.quarelia.datamodel;

import com.quarelia.KeyValueStore;

import java.io.File;

/**
 * The server's export of a block's resources to the export store, and the folder the server keeps its files in.
 * The export is off unless the server is given an {@link Exporter}.
 */
public final class ExportService {

	/** Uploads the resources of a block to the export store and answers the path they were stored under. */
	public interface Exporter {
		String upload(String blockName, BlockData options);
	}

	/** The work that the service's worker thread ({@link WorkerThread}) runs. */
	public interface Processor {
		void process();
	}

	/** The exporter the server was given; none by default. */
	public static Exporter exporter;

	Processor processor;

	public static boolean isDisabled() {
		return exporter == null;
	}

	/** The folder the server keeps its files in: the product's data folder. */
	public static File getRootDirectory() {
		return KeyValueStore.getDataDir();
	}
}
