package com.quarelia.datamodel;

import com.quarelia.Project;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory tables of a project's Data Table blocks ({@link DatasetDataTableOptions}), one {@link SourceBase} per
 * block, found by the block's uuid.
 */
public final class DataTableRegistry {

	private static final Map<Project, DataTableRegistry> REGISTRIES = new WeakHashMap<>();

	private final Project project;

	private final Map<String, SourceBase> sources = new ConcurrentHashMap<>();

	private DataTableRegistry(Project project) {
		this.project = project;
	}

	/** The registry of the project, made at the first call. */
	public static synchronized DataTableRegistry getInstance(Project project) {
		return REGISTRIES.computeIfAbsent(project, DataTableRegistry::new);
	}

	/** The registry of the project (the same as {@link #getInstance}). */
	public static DataTableRegistry find(Project project) {
		return getInstance(project);
	}

	/** The table of the block whose options these are, made at the first call. */
	SourceBase getSource(DatasetDataTableOptions options) {
		return this.sources.computeIfAbsent(options.uuid, uuid -> new SourceBase(this.project, options));
	}

	/** The rows of the table held under the uuid, or null while none is held. */
	public DataTable get(String uuid) {
		final SourceBase source = uuid == null ? null : this.sources.get(uuid);
		final QueryDataset dataset = source == null ? null : source.getDataset();
		return dataset == null ? null : ResultSetUtils.createRowSet(dataset.getTable(), 0, dataset.getTable().getRowCount(), (String) null);
	}

	/** The table held under the reference (a block's uuid), or null where none is held. */
	TableView findView(String ref) {
		return ref == null ? null : this.sources.get(ref);
	}

	/**
	 * Writes the table held under the name to the target file and answers the file; where the table is not held yet,
	 * its persisted data is read with the settings. Null where there is no table of the name.
	 */
	public Resource writeViewTo(String name, Resource target, FormatSettings settings) throws IOException {
		final SourceBase source = name == null ? null : this.sources.get(name);
		QueryDataset dataset = source == null ? null : source.getDataset();
		if (dataset == null && source == null && name != null) {
			dataset = new FileTransfer().load(this.project.getBlockEntry(), name, settings);
		}
		if (dataset == null) {
			return null;
		}
		new FileTransfer().write(dataset, target);
		return target;
	}

	/** Makes the block's table known, reading its persisted data where it has any. */
	public void fetchData(Project project, Block block, DatasetDataTableOptions options) {
		DatasetSourceBuilder.INSTANCE.reset(options);
		getSource(options).getDataset();
	}
}
