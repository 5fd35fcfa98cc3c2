package com.quarelia.queryapi;

/**
 * What the user of a query connection may do with the data that it reads: edit it, export it; and whether the
 * query API was ready for the request that opened the connection.
 */
public class AccessSettings {

	public final boolean canEditData;
	public final boolean canExportData;
	public final boolean ready;
	/** The scope the rights are limited to; null where they hold for every source of the connection. */
	public final Object scope;

	public AccessSettings(boolean canEditData, boolean canExportData, boolean ready, Object scope) {
		this.canEditData = canEditData;
		this.canExportData = canExportData;
		this.ready = ready;
		this.scope = scope;
	}
}
