/*
 * Supplies a fingerprint of a project's current data: the cached entry's current name plus a live
 * schema built from its latest query result. It returns null when either is unavailable.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.ItemRegistry3;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

import java.util.function.Supplier;

class SchemaSupplier2 implements Supplier<SourceFingerprint> {

	final BlockEntry ref;
	final Block context;
	final SchemaLookup owner;

	SchemaSupplier2(SchemaLookup owner, BlockEntry ref, Block context) {
		this.owner = owner;
		this.ref = ref;
		this.context = context;
	}

	@Override
	public SourceFingerprint get() {
		Project project = ItemRegistry3.INSTANCE.findItem(ref);
		// A reference that no longer resolves to a project yields null rather than an exception.
		if (project==null) return null;

		// Obtain a schema for the specified table and block
		SlidingWindowBuffer entry = ProviderCache.INSTANCE.lookup(project, context.getName());
		com.quarelia.queryapi.QueryResult result = entry.getResult();
		SchemaFieldsQueryOutput schema = result == null ? null : result.getSchema();
		String guid = entry.currentName();
		// Both a schema and a current name are required, and a missing result counts as a missing
		// schema.
		if (schema!=null&&guid!=null) {
			SourceFingerprint ret = new SourceFingerprint();
			ret.dataGuid = guid;
			ret.liveSchema = null==schema?null:SourceSchema.fromQuery(schema, false);
			return ret;
		}
		return null;
	}

}
