package com.quarelia.entity;

/**
 * A {@link TextProvider} that answers one kind of the requests that the server's socket sessions read in service
 * mode.
 */
interface ReportTypeSource extends TextProvider {
}
