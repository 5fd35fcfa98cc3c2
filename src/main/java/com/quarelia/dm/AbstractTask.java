package com.quarelia.dm;

import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.BlockWrapper;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.OptionsSnapshot;
import com.quarelia.datamodel.ValueResolver2;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The definition of a source block that reads from a service (Salesforce, Flashtalking): a {@link BlockDefinition}
 * under the names its definitions use (key, options class, options, query runner or importer, layout, resolver).
 *
 * @param <OPTIONS> the options of the blocks that this definition runs
 */
public abstract class AbstractTask<OPTIONS extends BlockOptions> extends BlockDefinition<OPTIONS> {

	/** The stable name of the definition. */
	public abstract String getKey();

	/** The label under which the definition is listed. */
	public abstract String getLabel();

	public abstract Class<OPTIONS> getOptionsClass();

	public abstract OPTIONS createOptions();

	/** Checks the options of a block before it runs. */
	protected abstract void validate(Block<OPTIONS> block) throws ValidationException;

	public List<ApiMetaProvider> getMetaProviders() {
		return Collections.emptyList();
	}

	public List<RestApiService> getRestApiServices() {
		return Collections.emptyList();
	}

	/** Fits the new options of a block to the former ones when its options change; nothing by default. */
	protected void reconcile(OptionsSnapshot<OPTIONS> oldOptions, OptionsSnapshot<OPTIONS> newOptions) {
	}

	public ValueResolver2<OPTIONS> getResolver(OPTIONS options) {
		return super.createSettings(options);
	}

	public boolean isEnabledFor(OPTIONS options) {
		return true;
	}

	/** The runner of a block: by default its importer ({@link #createImporter}). */
	public AbstractQueryRunner<OPTIONS> createQueryRunner(ExecutionContext2<OPTIONS> context) throws ValidationException {
		return createImporter(context);
	}

	/** The reader of a block, where the definition reads through one; a definition with another runner overrides {@link #createQueryRunner}. */
	public AbstractReader<OPTIONS> createImporter(ExecutionContext2<OPTIONS> context) {
		return null;
	}

	public ChartLayout getLayout(Block<OPTIONS> block) {
		return super.createRequirements(block);
	}

	public boolean supportsBothSources() {
		return false;
	}

	@Override
	public String getInternalName() {
		return getKey();
	}

	@Override
	public String getCategory() {
		return getLabel();
	}

	@Override
	public Class<OPTIONS> getParamsClass() {
		return getOptionsClass();
	}

	@Override
	public OPTIONS createDefaultOptions() {
		return createOptions();
	}

	@Override
	public AbstractQueryRunner<OPTIONS> create(ExecutionContext2<OPTIONS> context) {
		return createQueryRunner(context);
	}

	@Override
	public ValueResolver2<OPTIONS> createSettings(OPTIONS options) {
		return getResolver(options);
	}

	@Override
	public ChartLayout createRequirements(Block<OPTIONS> block) {
		return getLayout(block);
	}

	@Override
	public List<RestApiService> getEntries() {
		return getRestApiServices();
	}

	@Override
	protected void checkOptions(Block<OPTIONS> block) {
		validate(block);
	}

	@Override
	protected void copyOptions(BlockWrapper<OPTIONS> previous, BlockWrapper<OPTIONS> current) {
		reconcile(snapshot(previous), snapshot(current));
	}

	private static <OPTIONS extends BlockOptions> OptionsSnapshot<OPTIONS> snapshot(BlockWrapper<OPTIONS> block) {
		final ArrayList<BlockInput> inputs = new ArrayList<>();
		for (BlockWrapper input : block.inputs) {
			inputs.add(new BlockInput(input == null ? null : input.name, null));
		}
		return new OptionsSnapshot<>(block.options, inputs);
	}

}
