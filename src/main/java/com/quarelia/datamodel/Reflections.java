package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Holds the shared state marker that the generated guard checks of the scorers read and restore; unset until
 * restored. Also makes the preview of a block that reads only the fields that its options change.
 */
public class Reflections {

	private static String state;

	public static String snapshot() {
		return state;
	}

	public static void restore(String state) {
		Reflections.state = state;
	}

	/**
	 * Whether the preview of a field mapping may read only the fields that its mappings change: so where the block
	 * passes its other input fields on unchanged.
	 */
	public static boolean isApplicable(FieldMappingModel settings) {
		return settings != null && settings.includeOtherInputFields && !settings.mappings.isEmpty();
	}

	/**
	 * The preview of a block that reads each of its outputs with the reader that {@code readers} makes, keeping the
	 * given fields.
	 */
	public static <OPTIONS extends BlockOptions> ValueResolver2<OPTIONS> createResolver(
			final Function<ExecutionContext2<OPTIONS>, AbstractReader<OPTIONS>> readers, final List<String> fields) {
		return new ValueResolver2<OPTIONS>() {
			@Override
			public List<TableSpec> collect3(Block<OPTIONS> block, PagedQueryHandler progress, Cache2 cache, ItemInfo info,
					ExecutionContext2 context) throws Exception {
				@SuppressWarnings("unchecked")
				final AbstractReader<OPTIONS> reader = readers.apply((ExecutionContext2<OPTIONS>) context);
				final List<TableSpec> result = new ArrayList<>();
				try {
					for (final String name : DefinitionRegistry.forBlock(block).getOutputNames(block.getOptions())) {
						final Position2 position = Position2.atOrigin(Grid.ofVerified(resolveValue(reader, name, cache)));
						final ImportResult page = reader.read(name, position, null);
						result.add(new TableSpec(name, page != null ? page.table.selectColumns(fields) : null, cache));
					}
					return result;
				} finally {
					reader.close();
				}
			}
		};
	}
}
