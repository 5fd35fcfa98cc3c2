package com.quarelia;

import java.awt.Component;
import java.io.FileNotFoundException;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * The data type of an embedded lookup (EmbeddedLookup.getDataType): loads the lookup's table from the resource that
 * the lookup names (its path), as a stored table.
 */
public class LookupDataType implements Node3 {

	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		final Resource resource = source.getPath();
		if (resource == null) {
			throw new FileNotFoundException(String.valueOf(source));
		}
		return new DataTableReader().loadWithResources(null, resource, task, parent, settings);
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
