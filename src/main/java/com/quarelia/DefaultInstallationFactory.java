package com.quarelia;

/**
 * What a column's editor hands to a {@link DateTimeColumn} run that it starts ({@link DateTimeColumn#setValue}):
 * the column action, the prefix and suffix symbols of the column's values, and the value the editor took
 * from the table.
 */
class DefaultInstallationFactory {

	final DateTimeColumn action;
	final FormatSymbols symbols;
	final Object value;

	DefaultInstallationFactory(DateTimeColumn action, FormatSymbols symbols, Object value) {
		this.action = action;
		this.symbols = symbols;
		this.value = value;
	}
}
