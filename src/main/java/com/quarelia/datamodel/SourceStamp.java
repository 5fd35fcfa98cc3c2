/*
 * Identifies a source by tenant, path and checksum, plus a last-modified time that can change and
 * is volatile so updates are seen across threads.
 */
package com.quarelia.datamodel;

public final class SourceStamp {

	public final String tenant;
	public final String path;
	final String checksum;
	volatile long lastModified;

	SourceStamp(String tenant, String path, String checksum, long lastModified) {
		this.tenant = tenant;
		this.path = path;
		this.checksum = checksum;
		this.lastModified = lastModified;
	}

}
