package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * A workflow's plan (TextIndex, IndexBuilder): the steps in which its blocks run, each after the blocks it takes its
 * inputs from. Adding a block to a graph stops at an empty string-table entry (README), so the graph here answers its
 * blocks by name as BlockGraph.getBlock does.
 */
class TextIndexTest {

	private static Block<?> block(String name, String... inputs) {
		final Block<?> block = new Block<>(null, name);
		for (String input : inputs) {
			block.inputs.add(new BlockInput(input, "data"));
		}
		return block;
	}

	@Test
	void aBlockThatTakesItsInputFromTwoBlocksThatFeedEachOtherRunsInALaterStep() {
		final Map<String, Block<?>> blocks = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (Block<?> block : Arrays.asList(block("a", "b"), block("b", "a"), block("c", "a"))) {
			blocks.put(block.name, block);
		}
		final BlockGraph graph = new BlockGraph() {
			@Override
			public Block getBlock(String blockName) {
				return blocks.get(blockName);
			}
		};
		final List<List<String>> steps = new ArrayList<>();
		for (Group step : TextIndex.createC(graph, Arrays.asList("a", "b", "c"), null).getItems()) {
			steps.add(new ArrayList<>(step.getNames()));
		}
		assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")), steps);
	}
}
