package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The preview of a block whose definition has no resolver of its own: the definition's reader
 * reads the first page of each output, as many rows as the cache allows.
 * @param <OPTIONS> the options of the block
 */
public class DefaultValueResolver<OPTIONS extends BlockOptions> implements ValueResolver2<OPTIONS> {

	/** Finds the definition of each block in the registry. */
	public static final DefaultValueResolver INSTANCE = new DefaultValueResolver(null);

	private final BlockDefinition<OPTIONS> definition;

	public DefaultValueResolver(final BlockDefinition<OPTIONS> definition) {
		this.definition = definition;
	}

	@Override
	public List<TableSpec> collect3(final Block<OPTIONS> block, final PagedQueryHandler progress, final Cache2 cache, final ItemInfo info, final ExecutionContext2 context)
			throws Exception {
		final BlockDefinition<OPTIONS> def = definition != null ? definition : DefinitionRegistry.forBlock(block);
		def.checkOptions(block);
		final AbstractQueryRunner<OPTIONS> runner = def.create(context);
		if (!(runner instanceof AbstractReader)) {
			return collectAll(def, block, runner, cache);
		}
		final AbstractReader<OPTIONS> reader = (AbstractReader<OPTIONS>) runner;
		final List<TableSpec> result = new ArrayList<>();
		try {
			for (final String name : def.getOutputNames(block.getOptions())) {
				final Position2 position = Position2.atOrigin(Grid.ofVerified(resolveValue(reader, name, cache)));
				final ImportResult page = reader.read(name, position, null);
				result.add(new TableSpec(name, page != null ? page.table : null, cache));
			}
			return result;
		} finally {
			reader.close();
		}
	}

	/** Runs a block whose runner is no reader (a transform or an output) through its outputs, and keeps what each output is written. */
	private List<TableSpec> collectAll(final BlockDefinition<OPTIONS> def, final Block<OPTIONS> block, final AbstractQueryRunner<OPTIONS> runner, final Cache2 cache)
			throws Exception {
		final Map<String, Output2> outputs = new LinkedHashMap<>();
		for (final String name : def.getOutputNames(block.getOptions())) {
			outputs.put(name, new CollectingResultSink());
		}
		runner.executeAll(outputs, Grid.DEFAULT, null);
		final List<TableSpec> result = new ArrayList<>();
		for (final Map.Entry<String, Output2> output : outputs.entrySet()) {
			result.add(new TableSpec(output.getKey(), ((CollectingResultSink) output.getValue()).getResult(), cache));
		}
		return result;
	}
}
