package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

/**
 * The defaults that the rows of an input are read with into a model's fields ({@link RowProcessor}): which values
 * make a row's field missing, and the data types a field may have to take part (those
 * {@link com.quarelia.dm.QueryResult} builds its fields of).
 */
public final class ProcessingDefaults {

	/** Nulls, NaNs and infinities make a field missing, as {@link ColumnSet2} counts them. */
	public static final ColumnConfig MODE = ColumnConfig.NULLS_AND_NANS_AND_INFINITIES;

	public static final FieldTypes SCORER = new FieldTypes(DataType2.LONG, DataType2.DATE, DataType2.DOUBLE, DataType2.STRING);

	private ProcessingDefaults() {
	}

	/** The data types of the fields that are read; a copy for each caller. */
	public static final class FieldTypes {

		private final DataType2[] types;

		FieldTypes(DataType2... types) {
			this.types = types;
		}

		public DataType2[] getDefault() {
			return types.clone();
		}
	}
}
