package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.LicenceFeatures;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.OAuthProvider;
import com.quarelia.StringTable2;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.LicenceManager;
import com.quarelia.util.PrepareException;
import com.quarelia.util.ProcessException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logic of one kind of block: its identity, its options, its input and output connectors and
 * the reader that runs it. A {@link Block} names its definition, and {@link DefinitionRegistry}
 * finds the definition again by that name.
 *
 * @param <OPTIONS> the options of the blocks that this definition runs
 */
public abstract class BlockDefinition<OPTIONS extends BlockOptions> {

	private boolean initialized;

	/** The title key of the definition, translated by {@link #getDisplayName()}. */
	public abstract String getTitle();

	/**
	 * The update of the block's reader options that a change of its options (old to new) calls for, where the entry
	 * and path locate the block; none unless the block type reads its input through reader options (FileInputType).
	 */
	public PresetUpdate createUpdate(com.quarelia.BlockEntry entry, String path, OPTIONS oldOptions, OPTIONS newOptions) {
		return null;
	}

	/**
	 * The stable name that blocks store in {@link Block#definitionName}; a definition that names
	 * itself no other way is known by its title key.
	 */
	public String getInternalName() {
		return getTitle();
	}

	public abstract String getDescription();

	/**
	 * Whether this definition serves the block of the given name itself, so that a participating block is read as a
	 * {@link DatabaseSource}; none does unless it says so.
	 */
	public boolean handles(String blockName) {
		return false;
	}

	/**
	 * Whether the output of the given block may be read in the given context; a definition that limits where its
	 * blocks' outputs may be read says so.
	 */
	public boolean canConnect(Block<?> block, com.quarelia.ContextSupplier context) {
		return true;
	}

	public abstract String getCategory();

	public String getGroup() {
		return getCategory();
	}

	public String getDisplayName() {
		return StringTable2.translate(getTitle());
	}

	public abstract Class<OPTIONS> getParamsClass();

	public abstract OPTIONS createDefaultOptions();

	/** Creates the reader that runs a block of this definition in the given context. */
	public abstract AbstractQueryRunner<OPTIONS> create(ExecutionContext2<OPTIONS> context);

	public Block<OPTIONS> createBlock() {
		return createBlock(getDisplayName());
	}

	public Block<OPTIONS> createBlock(String name) {
		final Block<OPTIONS> block = new Block<>(getInternalName(), name);
		block.setOptions(createDefaultOptions());
		return block;
	}

	public BlockContent createService() {
		return null;
	}

	/**
	 * The collector of the data of a block with the given options: by default the definition's reader
	 * ({@link #create}) reads each output ({@link DefaultValueResolver}); a definition with a collector of its own
	 * overrides it.
	 */
	public ValueResolver2<OPTIONS> createSettings(OPTIONS options) {
		return new DefaultValueResolver<>(this);
	}

	/** The collector of the data of a block with the given options (as {@link #createSettings}); null where the definition has none. */
	public ValueResolver2<OPTIONS> resolve(OPTIONS options) {
		return createSettings(options);
	}

	/** The presets that are offered as blocks of their own on top of this definition. */
	public List<? extends BaseDefinition<?>> getVariants() {
		return Collections.emptyList();
	}

	/** Whether a block with these options can be previewed; a definition that can says so. */
	public boolean supportsPreview(OPTIONS options) {
		return false;
	}

	public int getMinInputs() {
		return 0;
	}

	public int getMaxInputs() {
		return 1;
	}

	public boolean isMultiInput() {
		return false;
	}

	/**
	 * Whether the block's input connectors follow from its options ({@link #getInputParameters}) rather than from the
	 * input counts ({@link #getMinInputs()}, {@link #getMaxInputs()}): where the definition gives its own connectors.
	 */
	public boolean hasDynamicInputs() {
		try {
			return getClass().getMethod("getParameters", BlockOptions.class).getDeclaringClass() != BlockDefinition.class;
		} catch (final NoSuchMethodException e) {
			return false;
		}
	}

	/** The input connectors of a block with the given options ({@link #getParameters}). */
	public List<ConnectorParameter> getInputParameters(OPTIONS options) {
		return getParameters(options);
	}

	/** The input connectors of a definition that only gives its input count. */
	public List<ConnectorParameter> getLegacyParameters() {
		final int count = getMaxInputs();
		final List<ConnectorParameter> parameters = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			final ConnectorParameter parameter = new ConnectorParameter();
			parameter.name = String.valueOf(i);
			parameter.optional = i >= getMinInputs();
			parameters.add(parameter);
		}
		return parameters;
	}

	/** The input connectors of a block with the given options. */
	public List<ConnectorParameter> getParameters(OPTIONS options) {
		return getLegacyParameters();
	}

	/** The input connectors of the block, one for each of its inputs in order ({@link #getParameters}). */
	@SuppressWarnings("unchecked")
	public List<ConnectorParameter> getInputMetas(Block<?> block) {
		return getParameters((OPTIONS) block.getOptions());
	}

	public List<ConnectorParameter> getDeclaredParameters(OPTIONS options) {
		return getParameters(options);
	}

	/** The input connectors of a block with the given options, as its tasks take their inputs (RemapTask's main input first). */
	public List<ConnectorParameter> withDefaults(OPTIONS options) {
		return getParameters(options);
	}

	/** The connectors a script block's run writes to, one for each of its outputs (see {@link #getOutputConnectors}). */
	public List<ConnectorParameter> getConnectorParameters(OPTIONS options) {
		return getOutputConnectors(options);
	}

	/** The output connectors of a block with the given options. */
	public List<ConnectorParameter> getOutputConnectors(OPTIONS options) {
		final ConnectorParameter output = new ConnectorParameter();
		output.name = getInternalName();
		return new ArrayList<>(Collections.singletonList(output));
	}

	/**
	 * Whether the given output of a block controls the flow of the blocks downstream of it, as
	 * {@link FlowGraphUtils#findFlowControlBlocks} walks upstream: a plain block controls none and
	 * lets the walk go on through its inputs.
	 */
	public FlowControlResult resolve(Block<OPTIONS> block, BlockGraph graph, com.quarelia.ResultMatcher matcher, OPTIONS options, String outputName) {
		return FlowControlResult.NO_FLOW_CONTROL;
	}

	/** The name of the single output of a block with the given options. */
	public String keyFor(OPTIONS options) {
		return getOutputConnectors(options).get(0).name;
	}

	/**
	 * The name of the output of a block with the given options where it has exactly one (see {@link #keyFor}); null
	 * where it has none or several (the legacy model links one output of a block).
	 */
	protected String resolveName(OPTIONS options) {
		final List<ConnectorParameter> outputs = getOutputConnectors(options);
		return outputs != null && outputs.size() == 1 ? outputs.get(0).name : null;
	}

	/** The output connector of a block with the given options that has the given name, or null. */
	/** The output or parameter of the options under the name, as {@link #findParameter}; null where there is none. */
	public ConnectorParameter lookup(OPTIONS options, String name) {
		return findParameter(options, name);
	}

	public ConnectorParameter findParameter(OPTIONS options, String name) {
		final List<ConnectorParameter> outputs = getOutputConnectors(options);
		if (outputs != null) {
			for (ConnectorParameter output : outputs) {
				if (output.name != null && output.name.equals(name)) {
					return output;
				}
			}
		}
		return null;
	}

	public List<String> getOutputNames(OPTIONS options) {
		return namesOf(getOutputConnectors(options));
	}

	public List<String> getInputNames(OPTIONS options) {
		return namesOf(getParameters(options));
	}

	/** The position of the named input among {@link #getInputNames(BlockOptions)}, or -1 where there is none. */
	public int getInputIndex(OPTIONS options, String name) {
		return getInputNames(options).indexOf(name);
	}

	private static List<String> namesOf(List<ConnectorParameter> parameters) {
		final List<String> names = new ArrayList<>();
		if (parameters != null) {
			for (ConnectorParameter parameter : parameters) {
				names.add(parameter.name);
			}
		}
		return names;
	}

	public ArrayList<ConnectorParameter> getFilterOptions(OPTIONS options) {
		return null;
	}

	/**
	 * Matches the declared input connectors to the inputs that a block has: one parameter for each
	 * input, the last variable-argument parameter standing for every input past the declared ones.
	 */
	public static List<ConnectorParameter> filterParameters(List<ConnectorParameter> parameters, List<BlockInput> inputs) {
		final List<ConnectorParameter> result = new ArrayList<>();
		if (parameters == null || parameters.isEmpty()) {
			return result;
		}
		final ConnectorParameter last = parameters.get(parameters.size() - 1);
		final boolean varArg = Boolean.TRUE.equals(last.isVarArg);
		final int count = inputs == null ? 0 : inputs.size();
		for (int i = 0; i < count; i++) {
			if (i < parameters.size()) {
				result.add(parameters.get(i));
			} else if (varArg) {
				result.add(last);
			} else {
				break;
			}
		}
		return result;
	}

	public boolean isValid(OPTIONS options) {
		return true;
	}

	/**
	 * The specification of a block with the given options: its input and output connectors, or null where the options
	 * do not define a valid block.
	 */
	@SuppressWarnings("unchecked")
	public SpecificationDefinition getDefinition(BlockOptions options) {
		final OPTIONS blockOptions = (OPTIONS) options;
		if (!isValid(blockOptions)) return null;
		return new SpecificationDefinition(getParameters(blockOptions), getOutputConnectors(blockOptions));
	}

	public boolean isIgnored(OPTIONS options) {
		return false;
	}

	protected void prepare(Block<OPTIONS> block) throws PrepareException {
	}

	protected void validateInputs(Block<OPTIONS> block) throws ValidationException, ContextualException {
	}

	/** The message of what is wrong with the block's inputs, or null where they are fine. */
	public String checkBlock(Block<OPTIONS> block) {
		try {
			validateInputs(block);
			return null;
		} catch (ValidationException | ContextualException e) {
			return e.getMessage();
		}
	}

	/**
	 * Told when the options of a block of this definition change, within a process tree where
	 * {@code inProcessTree}; a definition whose state follows the options overrides it.
	 */
	public void onOptionsChanged(ProcessNode<OPTIONS> node, boolean inProcessTree) {
	}

	/**
	 * Fits the options of a block to its inputs after they changed from those of {@code oldNode} to those of
	 * {@code newNode}; a definition whose options name the fields of its inputs overrides it.
	 */
	protected void matchInputs(ProcessNode<OPTIONS> oldNode, ProcessNode<OPTIONS> newNode) {
	}

	/** Whether the options of a block may be filled in from its inputs: while they are still the definition's defaults. */
	protected boolean allowsDefaultCriteria(OPTIONS options) {
		return options != null && options.fieldsEqual(createDefaultOptions());
	}

	/** Checks the options of the block before it runs. */
	protected void checkOptions(Block<OPTIONS> block) throws ProcessException {
	}

	public boolean isCacheable(Block<OPTIONS> block) {
		return true;
	}

	public boolean isReusable(Block<OPTIONS> block) {
		return true;
	}

	public boolean isStale(Block<OPTIONS> block) {
		return false;
	}

	/** Whether the block's output holds all of its data rather than a preview; a definition whose collected tables are always whole says so. */
	public boolean isFullData(Block<OPTIONS> block) {
		return false;
	}

	/** The block type that the client is told of (BlockCatalog), as the given user's access sees it. */
	public DataManagerBlockType createBlockType(com.quarelia.AccessContext access) {
		final DataManagerBlockType type = new DataManagerBlockType();
		type.name = getInternalName();
		type.titleUntranslated = getTitle();
		type.title = getDisplayName();
		type.description = getDescription();
		type.icon = getIconName();
		if (getGroup() != null) {
			type.categoryNames.add(getGroup());
		}
		type.allowMultiple = isMultiInput();
		type.choosable = isListed();
		type.canBeBookmarked = supportsBookmarks();
		type.canUseBlockWithoutLicenceUpgrade = isAvailable(access);
		return type;
	}

	/** Called when a block of this definition was added to the project's workflow (ApplyCacheSync); by default nothing. */
	public void onCreated(Block<OPTIONS> block, com.quarelia.Project project) {
	}

	/** Called when the options of a block of this definition changed in the project's workflow; by default nothing. */
	public void onUpdated(Block<OPTIONS> block, com.quarelia.Project project) {
	}

	/** Completes the options of a block that were just read (isSwap: they replace a block's options). */
	public void loadOptions(BlockWrapper<OPTIONS> source, boolean isSwap) {
	}

	/** Carries the settings of the former options (and inputs) over into the new ones when a block's options change. */
	protected void copyOptions(BlockWrapper<OPTIONS> previous, BlockWrapper<OPTIONS> current) {
	}

	/** The converter between this definition's blocks and their legacy form, or null when they have none. */
	public Diagnostics2<OPTIONS, ?> getConverter() {
		return null;
	}

	/** What the block asks of the fields that it reads; by default nothing. */
	public ChartLayout createRequirements(Block<OPTIONS> block) {
		return EmptyDimension.INSTANCE;
	}

	/** Whether a block of this definition keeps no data of its own, so it is cleaned with the blocks that it reads. */
	public boolean hasNoData(Block<OPTIONS> block) {
		return false;
	}

	public boolean isReady(Block<OPTIONS> block) {
		return true;
	}

	/** The state of the block's source: the fingerprint of the data that the source last gave. */
	public com.quarelia.dm.SourceState getState(Block<OPTIONS> block) {
		return new com.quarelia.dm.SourceState(block.sourceFingerprint);
	}

	public boolean isDisabled(Block<OPTIONS> block) {
		return false;
	}

	/** Whether the block takes part in a run: it is not disabled ({@link #isDisabled}). */
	public boolean isEnabled(Block<OPTIONS> block) {
		return !isDisabled(block);
	}

	/** The access scope that a block with the given options asks for in its requests; none (null) for a definition that names none. */
	public String getScope(OPTIONS options) {
		return null;
	}

	/** Whether the block is one of this definition's blocks: it names this definition. */
	public boolean appliesTo(Block block) {
		return block != null && getInternalName() != null && getInternalName().equals(block.definitionName);
	}

	/** Whether the block's data is deployed outside the project for the resource manager; a definition whose blocks deploy their data says so. */
	public boolean isDeployed(Block<OPTIONS> block) {
		return false;
	}

	public boolean isRefreshable() {
		return false;
	}

	public boolean isExportable() {
		return false;
	}

	public boolean isHidden() {
		return false;
	}

	public boolean isListed() {
		return !isHidden();
	}

	/** Whether blocks of this definition are shown to the user: they are not hidden. */
	public boolean isVisible() {
		return !isHidden();
	}

	public boolean isAdvanced() {
		return false;
	}

	/** Whether a block of this definition can be shown in a view; a definition whose blocks can't be shown says so. */
	public boolean canDisplay() {
		return true;
	}

	/** Whether the view shows no data status for the given block; a definition whose blocks have none says so. */
	public boolean hidesStatus(Block<?> block) {
		return false;
	}

	public boolean isAlwaysShown() {
		return false;
	}

	/** Whether blocks of this definition have options that a scheduler action may set; those with an options class. */
	public boolean isConfigurable() {
		return getParamsClass() != null;
	}

	/** Whether blocks of this definition can be kept as bookmarks: they have options to keep. */
	public boolean supportsBookmarks() {
		return isConfigurable();
	}

	/** Whether a scheduler action may set the options of blocks of this definition anew: they are configurable. */
	public boolean isReconfigurable() {
		return isConfigurable();
	}

	public String getHelpKey() {
		return getInternalName();
	}

	/** The short name that lists of blocks show; by default the display name. */
	public String getShortName() {
		return getDisplayName();
	}

	/** The name of the icon that the block is shown with, or null for none. */
	public String getIconName() {
		return null;
	}

	/** True where the block starts a workflow of its own. */
	public boolean isRootNode() {
		return false;
	}

	public boolean supportsEnvironment() {
		return true;
	}

	public boolean supportsEnvironment2(LicenceFeatures features) {
		return supportsEnvironment();
	}

	/** Whether the licence of this installation lets blocks of this definition be added. */
	public boolean isAvailable() {
		return isAvailable(LicenceManager.getCurrentFeatures());
	}

	protected boolean isAvailable(LicenceFeatures features) {
		return true;
	}

	/** Whether a block of this definition is run when it or a block that it reads changed: not where it is disabled or its options are ignored. */
	public boolean needsRun(Block<OPTIONS> block) {
		return !isDisabled(block) && !isIgnored(block.getOptions());
	}

	/**
	 * Whether a change to a block of this definition clears its outputs and those of the blocks that depend on it; every
	 * change does, unless a definition whose settings leave the data untouched says otherwise.
	 */
	public boolean clearsOutputs() {
		return true;
	}

	/** Rebuilds the options of the block that are generated from its other settings. */
	public void regenerateOptions(Block<OPTIONS> block) {
	}

	/** The names of the blocks that a block with the given options reads from. */
	public List<String> getInputBlocks(OPTIONS options) {
		return getInputNames(options);
	}

	/** Whether a block whose configuration failed can be rebuilt into a working one. */
	public boolean canRecoverFromError(Block<OPTIONS> block) {
		return false;
	}

	/** Whether a change to the block is passed on to the blocks connected to its outputs. */
	public boolean propagatesDownstream(Block<OPTIONS> block) {
		return true;
	}

	/** Whether blocks of this definition can run where this program runs (see {@link #supportsEnvironment()}). */
	public boolean isSupported() {
		return supportsEnvironment();
	}

	/** Whether the options ask for the block to be kept even when nothing is connected to it. */
	public boolean isSupported(OPTIONS options) {
		return false;
	}

	/** The name of the file that the block stands for, or null. */
	public String getDefaultName(Block<OPTIONS> block) {
		return null;
	}

	/** The part of the given options that holds the block's OAuth connections, or null. */
	@SuppressWarnings("unchecked")
	public OAuthConnectorOptions resolveOptions(BlockOptions options) {
		return getOAuthConnectorOptions((OPTIONS) options);
	}

	@SuppressWarnings("rawtypes")
	public List<com.quarelia.AuthenticationProvider> getOAuthProviders() {
		return null;
	}

	public OAuthConnectorOptions getOAuthConnectorOptions(OPTIONS options) {
		return null;
	}

	public List<AuthenticationProvider> getProviders() {
		return Collections.emptyList();
	}

	public List<RestApiService> getEntries() {
		return Collections.emptyList();
	}

	/** The words under which the block type is found when blocks are searched for; none by default. */
	public List<String> getTags() {
		return Collections.emptyList();
	}

	/** The version of the block type's behaviour that its blocks record; none unless the type says so. */
	public String getVersion() {
		return null;
	}

	/** The actions that this block type offers through the REST API (as {@link #getEntries()}); none by default. */
	public List<com.quarelia.bean.restapi.ValueHandler> getValueHandlers() {
		return Collections.emptyList();
	}

	/** The models that this block type adds to the REST API beside its options; none by default. */
	public List<com.quarelia.bean.Bean> getRestApiModels() {
		return Collections.emptyList();
	}

	/** Adds the option classes of this definition to the REST schema. */
	public void registerIn(RestApiSchema schema) {
		schema.enableFor(getParamsClass());
	}

	public void initialize() {
		initialized = true;
	}

	public void finishInitialization() {
		if (!initialized) {
			initialize();
		}
	}

	@Override
	public String toString() {
		return getInternalName();
	}

}
