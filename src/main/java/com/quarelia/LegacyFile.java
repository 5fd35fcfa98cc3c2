package com.quarelia;

/**
 * A legacy file publisher: the source of the data file it writes and where it writes it.
 */
public class LegacyFile {
	public FileDataSource fileSource;
	public LocationOptions target;
}
