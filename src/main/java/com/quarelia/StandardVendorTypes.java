package com.quarelia;

/**
 * Database kinds that need nothing beyond the common Ingres-family driver kind ({@link AbstractDbDriver}).
 */
public final class StandardVendorTypes {

	/** Actian Vector ({@link VectorConnectionOptions}): host, port and database as the driver kind builds them. */
	public static final AbstractDbDriver<VectorConnectionOptions> VECTOR = new AbstractDbDriver<VectorConnectionOptions>() {
		@Override
		public VectorConnectionOptions createSettings() {
			return new VectorConnectionOptions();
		}
	};

	private StandardVendorTypes() {
	}
}
