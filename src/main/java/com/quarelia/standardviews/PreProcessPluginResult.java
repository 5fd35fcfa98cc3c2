package com.quarelia.standardviews;

import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.SchemaSourceDefinition;
import com.quarelia.datamodel.SourceSchema;
import com.quarelia.entity.DataStatusText;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

/**
 * The data of one output of a block as a view of it is served: the block, the output, the block's
 * definition, the schema of its data (or the error met reading it), and the output's last recorded meta.
 */
public class PreProcessPluginResult {

	private static int mode;

	public final ItemInfo context;
	public final Block<?> source;
	public final String outputName;
	public final boolean allowCleartextSecrets;
	public final boolean inBlockSet;
	public final BlockDefinition<?> definition;
	public final OutputMeta meta;
	/** The output's data identity (its data GUID), under which its query endpoint is keyed. */
	public final String title;
	public SourceSchema data;
	public RuntimeException error;
	/** The error met loading the output's data, as a request for the output's view answers it: the same as {@link #error}. */
	public RuntimeException loadError;
	/** The view that serves the output: the schema of its data, or null where the block's definition gives none. */
	public Object view;

	public PreProcessPluginResult(ItemInfo context, Block<?> source, String outputName, boolean allowCleartextSecrets, boolean inBlockSet) {
		this.context = context;
		this.source = source;
		this.outputName = outputName;
		this.allowCleartextSecrets = allowCleartextSecrets;
		this.inBlockSet = inBlockSet;
		this.definition = DefinitionRegistry.getDefinition(source);
		this.meta = source.findOutputMeta(outputName);
		this.title = meta == null ? null : meta.dataGuid;
		if (definition instanceof SchemaSourceDefinition) {
			try {
				data = ((SchemaSourceDefinition) definition).getSourceSchema(source);
			} catch (RuntimeException e) {
				error = e;
			}
		}
		loadError = error;
		view = data;
	}

	/** The workflow of the item's project, as a block graph. */
	public static BlockGraph workflowOf(ItemInfo report) {
		return workflowOf(report.getProject());
	}

	public static BlockGraph workflowOf(Project project) {
		return new BlockGraph(project.getModel().workflow);
	}

	/** The block of the given name in the graph. */
	public static Block<?> findSource(BlockGraph graph, String blockName) throws BlockLookupException {
		return Bindings.requireBlock(graph.getBlock(blockName), blockName);
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int value) {
		mode = value;
	}

	/** The data quality of the output as the status line tells it, or null where the output has no meta yet. */
	public String describe() {
		return meta == null ? null : DataStatusText.describeDataQuality(source, meta, true);
	}

	/** The schema of the output's data as a query answers it, or null where it is not known. */
	public SchemaFieldsQueryOutput toQuery() {
		return data == null ? null : data.toQuery();
	}
}
