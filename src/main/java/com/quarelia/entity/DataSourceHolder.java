package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.ProjectTemplate;
import com.quarelia.util.ThrowingSupplier2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

/**
 * An opened template: the root block of its project, the template's metadata and where its bundled resources are
 * read, each time asked for (null where it has none).
 */
final class DataSourceHolder {

	final BlockEntry root;
	final ProjectTemplate meta;
	final ThrowingSupplier2<List<Resource>, IOException> resources;

	DataSourceHolder(BlockEntry root, ProjectTemplate meta, ThrowingSupplier2<List<Resource>, IOException> resources) {
		this.root = root;
		this.meta = meta;
		this.resources = resources;
	}
}
