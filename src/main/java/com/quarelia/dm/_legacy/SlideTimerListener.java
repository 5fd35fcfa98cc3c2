package com.quarelia.dm._legacy;

/**
 * Reads the table list of a Redshift (or PostgreSQL) connection: the tables that the general reader accepts.
 */
class SlideTimerListener extends TableMetadataReader {

	final RedshiftConnection context;

	SlideTimerListener(RedshiftConnection context) {
		this.context = context;
	}
}
