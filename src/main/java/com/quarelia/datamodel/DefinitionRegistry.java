/*
 * Keeps one process-wide list of block definitions, filled in the static initialiser, and maps a
 * block's stored definition name back to its definition by a linear scan. register adds to the
 * list, findDefinition does the scan and getDefinition applies it to a block; the other lookup
 * methods only delegate to these two. The list is static state shared by every caller, so a later
 * registration is seen by all later lookups and by views already handed out by getDefinitions.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.AiCompletionReader;
import com.quarelia.dm.AiCustomBlockDefinition;
import com.quarelia.dm.DecisionBlockDefinition;
import com.quarelia.dm.DimensionalityReductionTask;
import com.quarelia.dm.FlashtalkingReportTask;
import com.quarelia.dm.FormatFieldNamesDefinition;
import com.quarelia.dm.FormulaDefinition;
import com.quarelia.dm.HierarchicalTopicModellingType;
import com.quarelia.dm.LibraryBlockDefinition;
import com.quarelia.dm.PromptBlockType;
import com.quarelia.dm.PythonBlockRegistry;
import com.quarelia.dm.RegressionBlockType;
import com.quarelia.dm.SalesforceSourceTask;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds every {@link BlockDefinition} of the program and finds the one that a {@link Block} names in
 * {@link Block#definitionName}.
 */
public final class DefinitionRegistry {

	/**
	 * A copy-on-write list: a lookup iterates over the snapshot current when it began, so a
	 * concurrent register cannot make it throw ConcurrentModificationException, while each add
	 * copies the whole backing array.
	 */
	private static final List<BlockDefinition<?>> definitions = new CopyOnWriteArrayList<>();

	static {
		// Registration order is lookup order: when two definitions report the same internal name,
		// findDefinition returns the one registered first. Reading each constant here also
		// initialises its class the first time this registry is used.
		register(ClassicBlock.INSTANCE);
		register(MultiSourceReport.INSTANCE);
		register(QueryDescriptor.INSTANCE);
		register(DataQualityFormat.INSTANCE);
		register(EntityRecognitionReader.INSTANCE);
		register(DateMappingStep.INSTANCE);
		register(FieldExtractType.INSTANCE);
		register(FieldListType.INSTANCE);
		register(JoinFieldsType.INSTANCE);
		register(PreviewFactory.INSTANCE);
		register(SchemaValidateDataDefinition.INSTANCE);
		register(StartNodeType.INSTANCE);
		register(AiQueryNodeType.INSTANCE);
		register(SearchReplaceBlockFactories.FACTORY);
		register(SplitDataType.INSTANCE);
		register(SourceFactories.SEQUENCE);
		register(GoogleAnalyticsType.INSTANCE);
		register(DatabaseSourceReader.INSTANCE);
		register(QueryDataSource.INSTANCE);
		register(FileMetaBlock.FACTORY);
		register(ConnectionBlocks.FACTORY);
		register(FrequencyTableBlock.INSTANCE);
		register(BlockTypes_Transform.SPLIT);
		register(PrintType.FACTORY);
		register(ImageScreenshotPublisher.FACTORY);
		register(PptBlockFactories.FACTORY);
		register(PublisherFactories.PDF);
		register(FormulaDefinition.INSTANCE);
		register(FormatFieldNamesDefinition.INSTANCE);
		register(ValidateDataType.INSTANCE);
		register(ReportFactory2.instance);
		register(RemoteDataSource.INSTANCE);
		register(FileInputType.INSTANCE);
		register(FileWriterTask.INSTANCE);
		register(DateRangeDefinition.INSTANCE);
		register(BatchPublisherDefinitions.INSTANCE);
		register(OutputKey.DEFINITION);
		register(HandlerType.TOKENISE);
		register(HeaderDescriptor.INSTANCE);
		register(DeleteEmptyDescriptor.INSTANCE);
		register(Reports.INSTANCE);
		register(SplitType.FACTORY);
		register(FieldsActionFactory.INSTANCE);
		register(TableBlock.INSTANCE);
		register(DepivotDescriptor.INSTANCE);
		register(ReportDefinition.INSTANCE);
		register(DatabaseOutputType.FACTORY);
		register(PublishDefinitions.INSTANCE);
		register(EmailType.FACTORY);
		register(BlockFactories.COLLAPSE_VALUES);
		register(BlockDefinitions.FOR_EACH);
		register(BlockDefinitions.FIELD_FILTER);
		register(BlockDefinitions.resourceExport);
		register(InputBlockFactories.FACTORY);
		register(SourceKind.BOTH_SOURCES);
		register(TestDataBlocks.DEFINITION);
		register(DecisionBlockDefinition.instance);
		register(AiCompletionReader.INSTANCE);
		register(SalesforceSourceTask.INSTANCE);
		register(FlashtalkingReportTask.INSTANCE);
		register(AiCustomBlockDefinition.INSTANCE);
		register(LibraryBlockDefinition.instance);
		register(PythonBlockRegistry.INSTANCE);
		register(RegressionBlockType.INSTANCE);
		register(HierarchicalTopicModellingType.INSTANCE);
		register(DimensionalityReductionTask.INSTANCE);
		register(PromptBlockType.INSTANCE);
	}

	/**
	 * Only static members; the private constructor stops instances.
	 */
	private DefinitionRegistry() {
	}

	/** Adds a definition; a definition that is already held is not added twice. */
	public static void register(BlockDefinition<?> definition) {
		// Null is refused at once with NullPointerException, so the scans below never meet a null
		// element.
		Objects.requireNonNull(definition);
		// Duplicates are judged by equals, so registering the same instance twice leaves one
		// entry.
		if (!definitions.contains(definition)) {
			definitions.add(definition);
		}
	}

	public static List<BlockDefinition<?>> getDefinitions() {
		// A read-only view of the live list, not a copy: it shows later registrations, and add or
		// remove on it throw UnsupportedOperationException.
		return Collections.unmodifiableList(definitions);
	}

	public static List<BlockDefinition<?>> all() {
		return getDefinitions();
	}

	/** The definition with the given internal name, or null when none is registered under it. */
	@SuppressWarnings("unchecked")
	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> findDefinition(String definitionName) {
		// Guards the equals call below, which would throw on a null receiver; a block with no
		// definition name thus resolves to null.
		if (definitionName == null) {
			return null;
		}
		for (BlockDefinition<?> definition : definitions) {
			// A definition whose internal name is null never matches, since equals with a null
			// argument is false.
			if (definitionName.equals(definition.getInternalName())) {
				// Because of erasure the OPTIONS type is not checked here; asking for the wrong
				// options type fails only later, with ClassCastException, where the options are
				// read.
				return (BlockDefinition<OPTIONS>) definition;
			}
		}
		// Also reached on an unregistered name, for example a block saved under a definition that
		// is not registered in this run.
		return null;
	}

	/** The definition of the given block, or null when the block or its definition is unknown. */
	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> getDefinition(Block<OPTIONS> block) {
		// A null block and a block whose name matches nothing both give null, so callers must
		// check the result.
		return block == null ? null : findDefinition(block.definitionName);
	}

	/**
	 * From here on each method only delegates: Block overloads go through getDefinition and String
	 * overloads through findDefinition, so a change to those two changes every alias.
	 */
	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> findDefinition(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> find(String definitionName) {
		return findDefinition(definitionName);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> lookup(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> get(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> forBlock(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> definitionFor(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> resolveDefinition(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> getBlockType(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> getType(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> findFactory(Block<OPTIONS> block) {
		return getDefinition(block);
	}

	/**
	 * Same lookup as findDefinition(String), returning null for null or unknown names.
	 */
	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> findFactory(String definitionName) {
		return findDefinition(definitionName);
	}

}
