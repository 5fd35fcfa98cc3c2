/*
 * A stateless singleton resolver that turns a block's configured field entries into one
 * schema-only table. It collects each entry's column metadata in order, builds a DataTable with
 * those columns and no rows, and returns it as a single TableSpec keyed from the block's options.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FieldListBuilder implements ValueResolver2<AbstractSettings> {

	private FieldListBuilder() {
	}

	public static final FieldListBuilder INSTANCE = new FieldListBuilder();

	@Override
	public List<TableSpec> collect3(Block<AbstractSettings> block, PagedQueryHandler progress, Cache2 blockCache, ItemInfo block2, ExecutionContext2 context) throws Exception
	{
		List<FieldMeta> list = new ArrayList<>();

		for (FieldEntry entry : block.getOptions().fields) {
			// Null entries are skipped, so an options list of [a, null, b] yields two columns.
			if (entry != null) {
				list.add(entry.getColumn());
			}
		}


		// The empty row list gives column definitions only; an empty fields list gives a table
		// with no columns.
		DataTable table = new DataTable(list, Collections.emptyList());

		return Collections.singletonList(new TableSpec(SourceKind.BOTH_SOURCES.keyFor(block.getOptions()), table, blockCache));
	}
}
