/*
 * Checks the aggregate block's option validation. The helpers build a block with createBlock,
 * empty its result list, and add the given groups and results. validateInputs then either passes
 * or throws ContextualException.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarelia.util.ContextualException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The aggregate block's checks of its options (QueryDescriptor.validateInputs): each group and result names its fields. */
class QueryDescriptorTest {

	/**
	 * Builds one group whose fields are chosen by the given names; with no names, the group has no
	 * field.
	 */
	private static SplitField split(final String... names) {
		final SplitField split = new SplitField();
		split.fields = MultiFieldChoice.fromNames(Arrays.asList(names));
		return split;
	}

	private static Block<AggregateOptions> block(final SplitField[] splits, final ResultFieldOptions... results) {
		final Block<AggregateOptions> block = QueryDescriptor.INSTANCE.createBlock("aggregate");
		// The default results are cleared first, so only the results given here are validated.
		block.getOptions().resultFields.clear();
		block.getOptions().splitFields.addAll(Arrays.asList(splits));
		block.getOptions().resultFields.addAll(Arrays.asList(results));
		return block;
	}

	@Test
	void acceptsGroupsAndResultsThatNameTheirFieldsAndACountOfRecords() throws Exception {
		QueryDescriptor.INSTANCE.validateInputs(block(new SplitField[] {split("region")},
				new ResultFieldOptions("sales", AggregateFunction2.SUM), new ResultFieldOptions()));
		// A result built with no arguments passes on its own without any group, and also passes
		// above beside a SUM of 'sales'.
		QueryDescriptor.INSTANCE.validateInputs(block(new SplitField[0], new ResultFieldOptions()));
	}

	@Test
	void refusesNoGroupsNorResultsAndAnyGroupOrResultWithoutFields() {
		// A block with no groups and no results at all is refused.
		assertThrows(ContextualException.class, () -> QueryDescriptor.INSTANCE.validateInputs(block(new SplitField[0])));
		// One group with no field fails the block, even beside a valid group.
		assertThrows(ContextualException.class, () -> QueryDescriptor.INSTANCE.validateInputs(
				block(new SplitField[] {split("region"), split()})));
		// A SUM with no field set is refused, while the default result built the same way passes,
		// so setting the function makes the missing field matter.
		final ResultFieldOptions sumOfNothing = new ResultFieldOptions();
		sumOfNothing.function = AggregateFunction2.SUM;
		assertThrows(ContextualException.class, () -> QueryDescriptor.INSTANCE.validateInputs(
				block(new SplitField[] {split("region")}, new ResultFieldOptions("sales", AggregateFunction2.MEAN), sumOfNothing)));
	}
}
