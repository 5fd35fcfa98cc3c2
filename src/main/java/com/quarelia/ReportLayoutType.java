/*
 * Two layout kinds, CLASSIC and DOCUMENT, with no further members.
 */
package com.quarelia;

public enum ReportLayoutType {
	CLASSIC,
	DOCUMENT;
}
