package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Orders the inputs of a block so that the parent blocks run in the workflow's execution order.
 */
public final class BlockSorter {

	private BlockSorter() {
	}

	/**
	 * The inputs ordered so that each input's block comes after the blocks it reads from; blocks that do not
	 * depend on each other keep the order of the strategy, and inputs of no block of the graph come last.
	 */
	public static List<BlockInput> sortBlocks(BlockGraph graph, List<BlockInput> inputs, SortStrategy strategy) {
		List<String> names = new ArrayList<String>();
		for (BlockInput input : inputs) {
			if (input != null && input.blockName != null && !names.contains(input.blockName)) {
				names.add(input.blockName);
			}
		}
		names.sort(strategy);
		Map<String, Integer> positions = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		for (String name : graph.inExecutionOrder(names)) {
			positions.put(name, positions.size());
		}
		List<BlockInput> result = new ArrayList<BlockInput>(inputs);
		result.sort((a, b) -> Integer.compare(positionOf(positions, a), positionOf(positions, b)));
		return result;
	}

	private static int positionOf(Map<String, Integer> positions, BlockInput input) {
		Integer position = (input == null || input.blockName == null) ? null : positions.get(input.blockName);
		return position == null ? Integer.MAX_VALUE : position;
	}
}
