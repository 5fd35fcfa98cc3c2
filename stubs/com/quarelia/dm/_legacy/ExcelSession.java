/*
 * Stand-in for the session of the Excel application that the Excel exporters drive over COM automation (the
 * Windows-only automation host, which can't be had here). It holds nothing: no Excel application is started.
 */
package com.quarelia.dm._legacy;

class ExcelSession {

	ExcelSession() {
	}
}
