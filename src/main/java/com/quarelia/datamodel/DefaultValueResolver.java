package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;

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
		final AbstractQueryRunner<OPTIONS> runner = def.create(context);
		if (!(runner instanceof AbstractReader)) {
			return null;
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
}
