package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

/** The columns of a model's report table ({@link ResultProvider2#getColumns(int)}), in their order. */
public class TableColumns extends ArrayList<TableColumn> {

	private static final long serialVersionUID = 1L;

	public TableColumns(List<FieldMeta> fields) {
		for (final FieldMeta field : fields) {
			add(new TableColumn(field));
		}
	}
}
