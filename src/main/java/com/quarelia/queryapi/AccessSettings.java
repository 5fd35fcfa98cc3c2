package com.quarelia.queryapi;

/**
 * What the user of a query connection may do with the data that it reads: edit it, export it; and whether the
 * query API was ready for the request that opened the connection.
 */
public class AccessSettings {

	public final boolean canEditData;
	public final boolean canExportData;
	public final boolean ready;
	/** The time limit of the connection's queries in milliseconds (the request's timeout header); null where none is set. */
	public final Long timeout;

	public AccessSettings(boolean canEditData, boolean canExportData, boolean ready, Long timeout) {
		this.canEditData = canEditData;
		this.canExportData = canExportData;
		this.ready = ready;
		this.timeout = timeout;
	}
}
