package com.quarelia.datamodel;

/**
 * A problem found while the records of an export were gathered (ExportData keeps the list of them beside the records).
 */
public interface ExportIssue {
}
