package com.quarelia;

/**
 * A table that a load or a search gives back as the view of its data (LoadModelTask, StartupTask2, DmJobClient's
 * downloads, NetworkOptionsHandler's fill colours): a {@link DataTable}.
 */
public class DataView extends DataTable {

	public DataView() {
		super();
	}

	public DataView(String[] names, Class<?>[] types, Object[] columns, int rowCount, DefaultValue schema, Object settings) {
		super(names, types, columns, rowCount, schema, settings);
	}
}
