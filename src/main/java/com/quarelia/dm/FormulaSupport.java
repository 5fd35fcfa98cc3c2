package com.quarelia.dm;

import com.quarelia.ItemInfo;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.Cache2;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.PagedQueryHandler;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.TableSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The formula side of a block whose option holds a formula ({@link FormulaDefinition}): whether the option holds
 * one, and the preview of such a block, read by the reader that the definition makes for it.
 */
final class FormulaSupport {

	private FormulaSupport() {
	}

	/** Whether the option's text holds a formula: it is set and not blank. */
	static boolean isFormula(String text) {
		return text != null && !text.trim().isEmpty();
	}

	/**
	 * The preview of a formula block: once the block's inputs fill its parameters, the first page of each output,
	 * read by the reader that the given function makes for the block's context.
	 */
	static <O extends BlockOptions> Controller2<O> create(Function<ExecutionContext2<O>, AbstractReader<O>> readers,
			List<ConnectorParameter> parameters) {
		return new Controller2<O>() {
			@Override
			public List<TableSpec> collect3(Block<O> block, PagedQueryHandler progress, Cache2 cache, ItemInfo info,
					ExecutionContext2 context) throws Exception {
				final List<TableSpec> result = new ArrayList<>();
				if (BlockDefinition.filterParameters(parameters, block.inputs).size() < requiredInputs(parameters)) {
					return result;
				}
				final BlockDefinition<O> definition = DefinitionRegistry.forBlock(block);
				@SuppressWarnings("unchecked")
				final AbstractReader<O> reader = readers.apply((ExecutionContext2<O>) context);
				for (final String name : definition.getOutputNames(block.getOptions())) {
					final Position2 position = Position2.atOrigin(Grid.ofVerified(resolveValue(reader, name, cache)));
					final ImportResult page = reader.query(name, position, null);
					result.add(new TableSpec(name, page != null ? page.table : null, cache));
				}
				return result;
			}
		};
	}

	/** The number of inputs that the parameters ask for: each one that is not optional. */
	private static int requiredInputs(List<ConnectorParameter> parameters) {
		int count = 0;
		for (final ConnectorParameter parameter : parameters) {
			if (!Boolean.TRUE.equals(parameter.optional)) {
				count++;
			}
		}
		return count;
	}
}
