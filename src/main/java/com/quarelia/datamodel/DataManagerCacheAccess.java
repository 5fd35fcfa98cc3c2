package com.quarelia.datamodel;

import com.quarelia.AbstractCacheAccess;
import com.quarelia.AbstractValueHandler;
import com.quarelia.AccessContext;
import com.quarelia.AiChatBlockContent;
import com.quarelia.BlockBookmark;
import com.quarelia.BlockBookmarkMeta;
import com.quarelia.BlockEntry;
import com.quarelia.BlockResult;
import com.quarelia.ConnectionContext;
import com.quarelia.DetailLevel;
import com.quarelia.ExportManifest;
import com.quarelia.Output2;
import com.quarelia.Project;
import com.quarelia.DataFiles;
import com.quarelia.ReportInputMetadata;
import com.quarelia.ReportStore;
import com.quarelia.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.util.ThrowingRunnable2;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The data manager's access to the project model's blocks (set as {@link AbstractCacheAccess#instance} at start,
 * AppInitializer): report blocks are the visible ones (their content is the report's Output2), AI chat blocks the
 * hidden ones; bookmarks and definition names are checked against the {@link DefinitionRegistry}.
 */
public class DataManagerCacheAccess extends AbstractCacheAccess {

	/** The REST form of the model: its workflow. */
	@Override
	public ReflectiveBean findRestService(ReportStore workflow) {
		return workflow.workflow;
	}

	/** The newer value where there is one, else the older. */
	@Override
	public Object combine(Object left, Object right) {
		return right != null ? right : left;
	}

	/** Blocks are the values the data manager adapts. */
	@Override
	public boolean isCompatible(Object source) {
		return source instanceof Block;
	}

	@Override
	public AbstractValueHandler<Workflow> getDatasets() {
		return new ProjectFragmentSync(false);
	}

	/** The inputs of the named block by their index: each names the block it reads. */
	@Override
	public SortedMap<Integer, ReportInputMetadata> getColumnsByIndex(Workflow workflow, String resourceName) {
		final SortedMap<Integer, ReportInputMetadata> columns = new TreeMap<>();
		final Block<?> block = BlockGraph.findBlockIn(workflow, resourceName);
		if (block == null || block.inputs == null) {
			return columns;
		}
		for (int i = 0; i < block.inputs.size(); i++) {
			final ReportInputMetadata metadata = new ReportInputMetadata();
			metadata.inputIndex = i;
			metadata.name = block.inputs.get(i).blockName;
			columns.put(i, metadata);
		}
		return columns;
	}

	/** The content of the model's first report block. */
	@Override
	public Output2 getQueryInfo(ReportStore workflow) {
		for (final Block<?> block : workflow.workflow.blocks) {
			if (isFieldVisible(block) && block.getContent() instanceof Output2) {
				return (Output2) block.getContent();
			}
		}
		return null;
	}

	/** Fills the bookmark's meta from its block definition; a bookmark whose definition is unknown is not listed. */
	@Override
	public boolean canApply(BlockBookmark def, BlockBookmarkMeta info, DetailLevel type, Visibility filtersState,
			AccessContext access) {
		final BlockDefinition<?> definition = DefinitionRegistry.findDefinition(def.definitionName);
		if (definition == null || !definition.supportsBookmarks()) {
			return false;
		}
		info.definitionName = def.definitionName;
		info.origin = def.origin;
		info.blockTypeName = definition.getDisplayName();
		info.icon = definition.getIconName();
		return true;
	}

	@Override
	public boolean isFieldVisible(Block field) {
		return field != null && MultiSourceReport.INSTANCE.getInternalName().equals(field.definitionName);
	}

	@Override
	public boolean isFieldHidden(Block field) {
		return field != null && field.getContent() instanceof AiChatBlockContent;
	}

	@Override
	public boolean isValidName(String selector) {
		return DefinitionRegistry.findDefinition(selector) != null;
	}

	/** The named block's content hash; a block the workflow does not hold is not found. */
	@Override
	public BlockResult loadResource(Workflow workflow, String def, ConnectionContext ctxt) throws IOException {
		final Block<?> block = BlockGraph.findBlockIn(workflow, def);
		if (block == null) {
			throw new FileNotFoundException(def);
		}
		final BlockResult result = new BlockResult();
		result.result = WorkflowBlockContentHashFragmentValue.hashOf(block.getContent());
		return result;
	}

	/** The filter's settings are the block's own options: nothing is held beside the block. */
	@Override
	public void applyFilter(BlockEntry filter, Block field, BlockSettings vm) {
	}

	/** The entry's label is its own: nothing is held beside it. */
	@Override
	public void applyLabel(BlockEntry entry, String label) {
	}

	@Override
	public <E extends Exception> void runWithCallback(ConnectionContext ctxt, String label, ThrowingRunnable2<E> delegate)
			throws E {
		delegate.run();
	}

	/** The block's source queries are matched by the pass-through input filter. */
	@Override
	protected PairMatcher buildQuery(Block<?> field) {
		return new InputFilter();
	}

	/** Stamps each block with the hash of its content before the workflow is written. */
	@Override
	public void updateFields(List<Block<?>> blocks) {
		for (final Block<?> block : blocks) {
			if (block.getContent() != null) {
				block._contentHash = WorkflowBlockContentHashFragmentValue.hashOf(block.getContent());
			}
		}
	}

	/** A new model gets the workflow the data manager keeps its blocks in, where it has none. */
	@Override
	public void populate(ReportStore store) {
		if (store.workflow == null) {
			store.workflow = new Workflow();
		}
	}

	/**
	 * The page block's inputs: the cache-store key of each input's full data, kept in the archive under that key;
	 * and the persisted dataset tables of the workflow's Data Table blocks: each table file under its uuid.
	 */
	@Override
	public ExportManifest resolve(Workflow workflow, String pageName, Project project) throws IOException {
		final ExportManifest manifest = new ExportManifest();
		final Block<?> page = BlockGraph.findBlockIn(workflow, pageName);
		if (page != null && page.inputs != null) {
			for (final BlockInput input : page.inputs) {
				final String key = DataFiles.buildKey(input.blockName, input.outputName, BlockMetaRegistry.FULL_DATA);
				manifest.getResourceEntries().put(key, key);
			}
		}
		for (final Block<?> block : workflow.blocks) {
			if (block.options instanceof DataTableBlockOptions
					&& ((DataTableBlockOptions) block.options).dataTableOptions instanceof DatasetDataTableOptions) {
				final DatasetDataTableOptions options = ((DataTableBlockOptions) block.options).dataTableOptions;
				if (options.persisted && options.uuid != null) {
					final Resource file = new FileTransfer().getFile(project.getBlockEntry(), options.uuid);
					if (file.exists()) {
						manifest.getDataTables().put(options.uuid, file);
					}
				}
			}
		}
		return manifest;
	}
}
