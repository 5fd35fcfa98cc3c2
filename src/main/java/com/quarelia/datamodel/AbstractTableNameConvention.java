package com.quarelia.datamodel;

import java.util.Arrays;

import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.IdentifierSequence;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.TableIdentifier;

/**
 * How the tables of a database connection are named: a table chosen by its rendered name
 * (as the table choices list it) is read back into its identifiers with the vendor's SQL syntax.
 */
public class AbstractTableNameConvention {

	private final SqlQueryRenderer syntax;

	public AbstractTableNameConvention(final SqlQueryRenderer syntax) {
		this.syntax = syntax;
	}

	/** The identifiers (catalog, schema, table) of the table that {@code table} names. */
	public IdentifierSequence toIdentifiers(final DatabaseVendorConnectionOptions options, final String table) {
		final TableIdentifier identifier = syntax.parseIdentifier(table);
		return new IdentifierSequence(Arrays.asList(identifier.identifiers));
	}

	/** The rendered name of the table {@code table} names, as the table choices list it. */
	public String formatIdentifier(final IdentifierSequence table) {
		return syntax.renderIdentifier(new TableIdentifier(table.identifiers.toArray(new String[0])));
	}

	/** One line that says where the options connect, as the vendor describes it. */
	@SuppressWarnings("unchecked")
	public String describeConnection(final DatabaseVendorConnectionOptions options) {
		return options.getVendorType().getSummary(options);
	}
}
