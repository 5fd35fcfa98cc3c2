/*
 * Pairs a connection source with a format object; both fields can be reassigned.
 */
package com.quarelia.dm._legacy;

class ReportBinding {
	ConnectionDetails2 source;
	PlainCopyable format;

	ReportBinding(ConnectionDetails2 source, PlainCopyable format) {
		this.source = source;
		this.format = format;
	}

}
