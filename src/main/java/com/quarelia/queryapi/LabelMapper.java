package com.quarelia.queryapi;

/**
 * Maps the column labels that a database's driver reports to the field names a query reads them under
 * (AbstractPagedQuery): a vendor whose driver reports labels in its own form gives a mapper of its own.
 */
public interface LabelMapper {

	/** The field name of the column label. */
	String normalizeName(String label);
}
