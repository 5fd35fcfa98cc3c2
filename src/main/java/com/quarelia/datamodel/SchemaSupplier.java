/*
 * Builds a new SourceFingerprint on each get: the resolver's GUID for the typed source block, plus
 * its live schema when the registry finds a project for the schema request, and null when it does
 * not.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemRegistry3;
import com.quarelia.BlockEntry;
import com.quarelia.Project;

import java.util.function.Supplier;

class SchemaSupplier implements Supplier<SourceFingerprint>
{
	final Block<ViewableStorageOptions> typedSource;
	final Block source;
	final BlockEntry schemaRequest;
	final SchemaResolver store;

	SchemaSupplier(SchemaResolver store, Block source, BlockEntry schemaRequest)
	{
		this.store = store;
		this.source = source;
		this.schemaRequest = schemaRequest;
		// The typed view is taken once here and reused by every get.
		this.typedSource = source.typed();
	}

	@Override
	public SourceFingerprint get()
	{
		Project proj = ItemRegistry3.INSTANCE.findItem(schemaRequest);
		SourceFingerprint result = new SourceFingerprint();
		result.dataGuid = store.getGuid(typedSource);
		result.liveSchema = (null == proj) ? null : store.schemaOf(typedSource, proj);
		return result;
	}

}
