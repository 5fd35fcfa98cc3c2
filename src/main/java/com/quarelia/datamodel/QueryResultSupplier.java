/*
 * Supplies the schema query output for one block on demand: each get call asks the source
 * definition for that block's source schema and converts it, returning null when there is none.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.SchemaFieldsQueryOutput;

import java.util.function.Supplier;

class QueryResultSupplier implements Supplier<SchemaFieldsQueryOutput> {
	
	final BlockDefinition source;
	final Block key;
	final DataSetRef owner;
	
	QueryResultSupplier(final DataSetRef owner, final BlockDefinition source, final Block key) {
		this.owner = owner;
		this.source = source;
		this.key = key;
	}
	
	@Override
	public SchemaFieldsQueryOutput get() {
		// calculate on demand
		final SourceSchema t = ((SchemaSourceDefinition)source).getSourceSchema(key);
		return t!=null ? t.toQuery() : null;
	}

}
