package com.quarelia.datamodel;

import com.quarelia.DatabaseType;

/**
 * The database kinds of the data manager's own connection options (see {@link SparqlConnectionOptions#getVendorType()}).
 */
public final class DataManagerDatabaseType {

	/** A SPARQL endpoint (its options hold the endpoint's URL). */
	public static final DatabaseType<SparqlConnectionOptions> SPARQL = new SparqlType();

	private DataManagerDatabaseType() {
	}

	private static final class SparqlType extends DatabaseType<SparqlConnectionOptions> {

		@Override
		public String getLabel() {
			return "SPARQL";
		}

		@Override
		public SparqlConnectionOptions createSettings() {
			return new SparqlConnectionOptions();
		}
	}
}
