package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.Project;
import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.QueryResult;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryOptions;
import com.quarelia.queryapi.QueryResolver;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.SourceExpander;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.LicenceManager;

import java.util.Objects;
import java.util.Optional;

/**
 * Base for models backed by a data set of a workflow block. Keeps the contract
 * key built from that block so that later changes to the block can be detected.
 */
public abstract class AbstractWorkflowModel<OPTIONS extends BlockOptions> extends ConfigHolder implements QueryResult {

	/**
	 * The message of the exception thrown when an operation needs the project,
	 * but the model doesn't have one.
	 */
	private static final String missingContextMessage;

	private final DataSetRef settings;
	private final Optional<ContractKey> target;
	private final Project context;

	// Decodes the message text.
	static {
		char[] codes = "".toCharArray();
		int index = 0;
		if (codes.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 96;
					break;
			}
			codes[index] = (char) (codes[index] ^ (8 ^ mask));
			index++;
		} while (index < codes.length);
		missingContextMessage = new String(codes).intern();
	}

	/**
	 * Create an instance of the model, direct from a workflow block.
	 *
	 * @param pProjectModel3   the project to which we belong
	 * @param pHoldingBlock the workflow's block
	 */
	protected AbstractWorkflowModel(final Project pProjectModel3, final Block<OPTIONS> pHoldingBlock, String datasetName) {
		this(pProjectModel3, new DataSetRef(pHoldingBlock, datasetName, false));
	}

	/**
	 * Create an instance of the model from a data set reference.
	 *
	 * @param pProjectModel3   the project to which we belong
	 * @param dataSetRef the data set reference of the model
	 */
	protected AbstractWorkflowModel(final Project pProjectModel3, DataSetRef dataSetRef) {
		this.context = pProjectModel3;
		this.settings = Objects.requireNonNull(dataSetRef);

		final LicenceFeatures licence = LicenceManager.getCurrentFeatures();
		if (
			licence.maxRecordsPerBlockOrDataset > 0
			||
			licence.maxFieldsPerBlockOrDataset > 0
		)
		{
			final boolean okFields =
				settings.getSchema() == null
				||
				settings.getSchema().fields.size() <= licence.maxFieldsPerBlockOrDataset;

			final boolean okRecords =
				settings.getMeta() == null
				||
				settings.getMeta().totalRecords == null
				||
				settings.getMeta().totalRecords <= licence.maxRecordsPerBlockOrDataset;

			if (!okFields || !okRecords)
			{
				throw new ConfigException (com.quarelia.dm.BlockOutputState.describeBlockLimit (licence));
			}
		}

		if (context == null) {
			target = Optional.empty();
		} else {
			final Block<?> dataSource = findBlock(settings.name);
			if (dataSource == null) {
				target = Optional.empty();
			} else {
				target = buildTarget(settings, isSupported(dataSource));
			}
		}
	}

	protected Project requireContext() {
		if (context != null) return context;
		throw new IllegalStateException(missingContextMessage);
	}

	/**
	 * Run a query on the model.
	 */
	public abstract Connection2 runQuery(final QueryContext3 pDataSourceOver,
			final Optional<String> pLabelFilter, final QueryOptions pOver) throws QueryException3;

	/** Expands the model's default source within a query. */
	public abstract SourceExpander getExpander();

	/** The criterion that reads the given fields from the model's source. */
	public abstract Criterion createCriterion(SourceNode requiredFields) throws QueryException3;

	/** The fields of the data set that the model reads, as its settings give them. */
	public SchemaFieldsQueryOutput getSchema() {
		return settings.getSchema();
	}

	/** The fields of the output that the model reads (OutcomeViewLoader hands them on as the view's data). */
	public SchemaFieldsQueryOutput loadData() throws QueryException3 {
		return getSchema();
	}

	/**
	 * Get the data set reference of the model.
	 *
	 * @return the data set reference.
	 *
	 * @see DataSetRef
	 */
	public DataSetRef getSettings() {
		return settings;
	}

	private Optional<ContractKey> resolveTarget() {
		if (context == null) {
			return Optional.empty();
		}
		final Block<?> block = findBlock(settings.name);
		if (block == null) {
			return Optional.empty();
		}
		return buildTarget(new DataSetRef(block, settings.guid, settings.flag, settings.fullData), isSupported(block));
	}

	@Override
	public Optional<ContractKey> getTarget() {
		return target;
	}

	@Override
	public boolean hasChanged() {
		final Optional<ContractKey> dataSource = resolveTarget();

		if (!target.isPresent() && !dataSource.isPresent()) {
			return false;
		}
		if (target.isPresent() != dataSource.isPresent()) {
			return true;
		}
		if (target.get().equals(dataSource.get())) {
			return false;
		}

		return true;
	}

	protected boolean isSupported(Block dataSource) {
		return true;
	}

	private Optional<ContractKey> buildTarget(DataSetRef dataSource, boolean supported) {
		final String name = dataSource.getDisplayName();
		final String spec = dataSource.getSampleName();
		if (name == null || spec == null) {
			return Optional.empty();
		}
		return Optional.of(new ContractKey(dataSource.name, dataSource.guid, name, spec, supported));
	}

	private Block<?> findBlock(String name) {
		return requireContext().read(model ->
				model.workflow.blocks.stream()
						.filter(block -> block.name.equals(name))
						.findFirst()
						.orElse(null));
	}

	@Override
	public QueryResolver getDataSource() {
		final Block<?> dataSource = findBlock(settings.name);

		if (dataSource != null) {
			final BlockDefinition<?> definition = DefinitionRegistry.definitionFor(dataSource);
			if (definition instanceof QueryFactory) {
				return ((QueryFactory) definition).createResolver(context, dataSource);
			}
		}

		return super.getDataSource();
	}

	@Override
	public PairMatcher getOutputSource() {
		final Block<?> dataSource = findBlock(settings.name);

		if (dataSource != null) {
			final BlockDefinition<?> definition = DefinitionRegistry.definitionFor(dataSource);
			if (definition instanceof QueryFactory) {
				return ((QueryFactory) definition).createMatcher(dataSource);
			}
		}

		return super.getOutputSource();
	}

	public String getSourceName() {
		return settings.getDisplayName();
	}

	public String getSourceKey() {
		return settings.getSampleName();
	}

	public abstract boolean isStreaming();

	/** Whether the query API may answer without this model where it fails; a model is required unless a subclass says so. */
	public boolean isOptional() {
		return false;
	}

	@Override
	public boolean isEnabled3() {
		return true;
	}
}
