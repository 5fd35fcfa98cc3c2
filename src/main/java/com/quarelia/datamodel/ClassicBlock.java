/*
 * Defines a singleton block definition for data table blocks. It takes zero or one input and
 * reports itself always valid, ready and exportable, and never cacheable, refreshable, stale,
 * hidden or disabled. Its text getters read from a table of strings that the static initializer
 * decodes once. Almost every factory method takes dataTableOptions from the block's options and
 * hands the work to the object returned by getType(), so that object decides how the block reads,
 * filters, joins and queries data.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ItemInfo;
import com.quarelia.ItemRegistry3;
import com.quarelia.LicenceFeatures;
import com.quarelia.Project;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.QueryResolver;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.LicenceManager;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.PrepareException;

import java.util.function.Supplier;

public class ClassicBlock extends BlockDefinition<DataTableBlockOptions> implements WorkflowBlock<AbstractWorkflowModel<DataTableBlockOptions>, DataTableBlockOptions, DataChangeDetectionOptions>, QueryFactory<DataTableBlockOptions> {

	public static final ClassicBlock INSTANCE;

	/**
	 * Filled once by the static block below, and indexed by the title, description, category,
	 * internal name, help key and error-message code.
	 */
	private static final String[] STRINGS;

	static {
		// STRINGS must be assigned before INSTANCE is built, so the singleton's getters see a
		// complete table; the second unpack call starts at the index the first one returned.
		String[] strings = new String[7];
		int count = unpack("", ',', 38, strings, 0);
		unpack("", '\n', 105, strings, count);
		STRINGS = strings;
		INSTANCE = new ClassicBlock();
	}

	// Splits a packed table into length-prefixed segments and decodes each one
	private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
		int segmentLength = firstLength;
		int pos = 0;
		while (packed.length() > 0) {
			out[index++] = decode(packed.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= packed.length()) {
				return index;
			}
			segmentLength = packed.charAt(pos);
			pos++;
		}
		return index;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			// The mask cycles through seven values by position, so chars 0 and 7 use the same
			// mask.
			switch (j % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 18;
					break;
				case 4:
					mask = 73;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 103;
					break;
			}
			// XOR with the same key and mask is its own inverse, so applying this twice gives back
			// the segment.
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	private ClassicBlock() {
	}

	@Override
	public String getTitle() {
		return STRINGS[1];
	}

	@Override
	public String getDescription() {
		return STRINGS[5];
	}

	@Override
	public String getCategory() {
		return STRINGS[4];
	}

	@Override
	public String getInternalName() {
		return STRINGS[2];
	}

	@Override
	public String getGroup() {
		return BlockGroup.BOTH_SOURCES;
	}

	@Override
	public int getMinInputs() {
		return 0;
	}

	@Override
	public int getMaxInputs() {
		return 1;
	}

	/** Whether the block is a data table block (one of this definition). */
	public boolean isApplicable(Block<?> block) {
		// Matches on the definition name stored in the block rather than on its class, and a null
		// block never matches.
		return block != null && getInternalName().equals(block.definitionName);
	}

	@Override
	public Class<DataTableBlockOptions> getParamsClass() {
		return DataTableBlockOptions.class;
	}

	@Override
	public DataTableBlockOptions createDefaultOptions() {
		return new DataTableBlockOptions();
	}

	@Override
	public AbstractReader<DataTableBlockOptions> create(ExecutionContext2<DataTableBlockOptions> context) {
		// The options object's type decides which reader is built.
		DatasetDataTableOptions settings = context.getOptions2().dataTableOptions;
		try {
			return settings.getType().execute(settings, context);
		} catch (Exception e) {
			// Unchecked exceptions pass through unchanged; only checked ones are reported and
			// translated below.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			ErrorReporter3.reportQuietly(e);
			ErrorInfo info = ErrorInfo.fromThrowable(e);
			// With no ErrorInfo to draw a message from, the checked exception is wrapped instead
			// of localized.
			if (info == null) {
				throw new IllegalStateException(e);
			}
			e.printStackTrace();
			String summary = info.message;
			// The user-facing message is the decoded prefix followed by the message extracted from
			// the error.
			throw new LocalizedException2(STRINGS[0] + summary);
		}
	}

	@Override
	protected void prepare(Block<DataTableBlockOptions> block) throws PrepareException {
		DataTableBlockOptions options = block.getOptions();

		// Runs reset on the type object of this block's own table options before the block is
		// used.
		options.dataTableOptions.getType().reset(options.dataTableOptions);
	}

	@Override
	public boolean isValid(DataTableBlockOptions options) {
		return true;
	}

	@Override
	public boolean isCacheable(Block<DataTableBlockOptions> block) {
		return false;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public boolean isExportable() {
		return true;
	}

	@Override
	public boolean isStale(Block<DataTableBlockOptions> block) {
		return false;
	}

	@Override
	public Supplier<SourceFingerprint> createResultSupplier(BlockEntry handler, Block<DataTableBlockOptions> block) {
		// A handler with no matching project fails with the decoded message followed by the
		// handler itself.
		Project project = ItemRegistry3.registry.findItem(handler);
		if (project == null) {
			throw new LocalizedException2(STRINGS[3] + handler);
		}

		DatasetDataTableOptions settings = block.getOptions().dataTableOptions;
		return settings.getType().createSupplier(settings, block, project);
	}

	@Override
	public AbstractWorkflowModel<DataTableBlockOptions> createWorkflowModel(Block<DataTableBlockOptions> block, String outputId, ItemInfo user) throws ConfigException {
		DatasetDataTableOptions settings = block.getOptions().dataTableOptions;
		LicenceFeatures limits = LicenceManager.getCurrentFeatures();
		// Limits are enforced only when both maxima are positive and the block has metadata, so a
		// limit of zero switches the check off.
		if (limits.maxFieldsPerBlockOrDataset > 0 && limits.maxRecordsPerBlockOrDataset > 0 && block.meta != null) {
			OutputMeta outputMeta = block.meta.findOutputMeta(outputId);
			// Since && binds tighter than ||, either test alone rejects the output; with
			// maxFieldsPerBlockOrDataset 50, an output meta listing 60 fields throws even if its
			// record count is within bounds.
			if (outputMeta != null && outputMeta.fields != null && outputMeta.fields.size() > limits.maxFieldsPerBlockOrDataset ||
					outputMeta != null && outputMeta.totalRecords != null && outputMeta.totalRecords > limits.maxRecordsPerBlockOrDataset) {
				String message = com.quarelia.dm.BlockOutputState.describeBlockLimit(limits);
				throw new ConfigException(message);
			}
		}
		// Reached only when no limit was exceeded.
		return settings.getType().createFilter(settings, block, outputId, user);
	}

	@Override
	public boolean isReady(Block<DataTableBlockOptions> block) {
		return true;
	}

	@Override
	public boolean hasOutput(Block<DataTableBlockOptions> block) {
		return WorkflowBlock.findOutput(block) != null;
	}

	@Override
	public boolean hasNoData(Block req) {
		// Both this method and hasNoOutput are the negation of hasFullData, so they always agree.
		return !hasFullData(req);
	}

	@Override
	public boolean hasNoOutput(Block req) {
		return !hasFullData(req);
	}

	// True when the first output has full-quality data with a data GUID
	private boolean hasFullData(Block<DataTableBlockOptions> req) {
		BlockMeta meta = req.meta;
		if (meta == null) {
			return false;
		}
		if (meta.outputMeta == null) {
			return false;
		}
		if (meta.outputMeta.isEmpty()) {
			return false;
		}
		// Only the first output meta entry is examined; any later outputs do not affect the
		// result.
		if (meta.outputMeta.get(0).dataQuality != BlockMetaRegistry.FULL_DATA) {
			return false;
		}
		// Full quality alone is not enough; the entry also needs a data GUID.
		if (meta.outputMeta.get(0).dataGuid == null) {
			return false;
		}
		return true;
	}

	@Override
	public ChartLayout createRequirements(Block<DataTableBlockOptions> block) {
		// Returns no chart layout for this block type.
		return null;
	}

	@Override
	public AbstractDataSession createSession(Block<DataTableBlockOptions> block, ParticipationMode mode, DataTableOutput output, ItemInfo user) {
		DataTableBlockOptions options = block.getOptions();
		DatasetDataTableOptions settings = options.dataTableOptions;
		return settings.getType().createLayout(block, output, user);
	}

	@Override
	public SourceSchema createSourceSchema(Block<DataTableBlockOptions> block, Project project) {
		DataTableBlockOptions options = block.getOptions();
		DatasetDataTableOptions settings = options.dataTableOptions;
		return settings.getType().createJoin(settings, block, project);
	}

	@Override
	public QueryResolver createResolver(Project project, Block<DataTableBlockOptions> block) {
		DataTableBlockOptions options = block.getOptions();
		DatasetDataTableOptions settings = options.dataTableOptions;
		return settings.getType().createQuery(settings, project, block);
	}

	@Override
	public PairMatcher createMatcher(Block<DataTableBlockOptions> block) {
		// Uses the shared default matcher instead of one built from the block's options.
		return PairMatcher.DEFAULT;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public String getHelpKey() {
		return STRINGS[6];
	}

	@Override
	public ValueResolver2<DataTableBlockOptions> createSettings(DataTableBlockOptions options) {
		DataTableBlockOptions initialOptions = options;
		DatasetDataTableOptions settings = initialOptions.dataTableOptions;
		// Delegates to the type's createModel using only the options, with no block or project.
		return settings.getType().createModel(settings);
	}

	@Override
	public boolean isDisabled(Block<DataTableBlockOptions> block) {
		return false;
	}

	@Override
	public boolean isAvailable(LicenceFeatures limits) {
		return true;
	}
}
