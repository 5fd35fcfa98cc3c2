/*
 * Bundles the record metadata list, the issue list and the export settings passed to the
 * constructor into final fields that code in this package reads directly.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * Immutable holder of export records, issues and settings.
 */
class ExportData {
	
	final List<FieldMeta> records;
	
	final List<ExportIssue> issues;

	final ExportSettings2 settings;
	
	ExportData(final List<FieldMeta> recs, final List<ExportIssue> issues, final ExportSettings2 sets) {
		this.records = recs;
		this.issues = issues;
		this.settings = sets;
	}
	
}
