package com.quarelia;

/** A request of the formula editor's value preview (ValueRenderer2): the formula's value at a row of a table. */
final class ValueRequest {

	DataTable2 table;
	/** The checked formula whose value is fetched. */
	ErrorContext field;
	/** The row whose value is fetched; -1 where the value is not row based. */
	int row;
}
