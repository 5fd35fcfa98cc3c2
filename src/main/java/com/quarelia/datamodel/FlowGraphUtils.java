/*
 * Walks a BlockGraph upstream from a named block through its inputs. findFlowControlBlocks
 * collects the outputs that resolve as flow control, and it stops at outputs that resolve to
 * STOP_FLOW_CONTROL_UPSTREAM. hasHaltedOutput reports whether any reached block lists the
 * requested output as halted. Both follow only the first input slot when FlowControlResult has no
 * current marker.
 */
package com.quarelia.datamodel;

import com.quarelia.ResultMatcher;
import com.quarelia.bean.Bean;

import java.util.HashSet;
import java.util.Set;

public class FlowGraphUtils
{
	private static final String[] errorMessages;

	public static Set<FlowControlRef> findFlowControlBlocks(final BlockGraph graph, final String rootBlockName, final ResultMatcher rm)
	{
		final Set<FlowControlRef> blocks = new HashSet<FlowControlRef>();
		collectFlowControlBlocks(graph, rootBlockName, rm, blocks);
		return blocks;
	}

	private static void collectFlowControlBlocks(final BlockGraph graph, final String rootBlockName, final ResultMatcher rm, final Set<FlowControlRef> blocks)
	{
		final String marker = FlowControlResult.currentMarker();
		final Block<?> block = graph.getBlock(rootBlockName);
		// An unknown block name, whether the root or an input's source, fails with an
		// IllegalArgumentException whose message ends with that name.
		if (block == null)
			throw new IllegalArgumentException(errorMessages[1] + rootBlockName);

		for (int i = 0; i < block.inputs.size(); i++) {
			final BlockInput input = block.inputs.get(i);
			// A null slot is skipped, but with no marker the loop still stops after it, so a null
			// first input ends the walk.
			if (input != null) {
				final Block inputBlock = graph.getBlock(input.blockName);
				if (inputBlock==null)
					throw new IllegalArgumentException(errorMessages[1] + input.blockName);
				
				// The definition registered for the input's block resolves that specific output,
				// using the block's current options.
				final FlowControlResult fcr = 
					DefinitionRegistry.forBlock(inputBlock)
						.resolve(inputBlock, graph, rm, inputBlock.getOptions(), input.outputName);

				// STOP_FLOW_CONTROL_UPSTREAM prunes the branch; any other result recurses
				// upstream, and only FLOW_CONTROL adds a ref.
				if (fcr != FlowControlResult.STOP_FLOW_CONTROL_UPSTREAM) {
					if (fcr == FlowControlResult.FLOW_CONTROL)
						blocks.add(new FlowControlRef(input.blockName, input.outputName));

					collectFlowControlBlocks(graph, input.blockName, rm, blocks);
				}
			}

			// Without a marker only the first input is visited
			if (marker == null)
				break;
		}
	}

	public static boolean hasHaltedOutput(final BlockGraph graph, final String rootBlockName, final String outputName)
	{
		final String marker = FlowControlResult.currentMarker();

		final Block<?> block = graph.getBlock(rootBlockName);
		if (block == null)
			throw new IllegalArgumentException(errorMessages[0] + rootBlockName);

		// A block whose meta lists this output as halted answers true at once; otherwise each
		// input is checked recursively under its own output name.
		if (block.meta != null && block.meta.haltedOutputs != null && block.meta.haltedOutputs.contains(outputName))
			return true;

		for (int i = 0; i < block.inputs.size(); i++) {
			final BlockInput input = block.inputs.get(i);
			if (input != null && hasHaltedOutput(graph, input.blockName, input.outputName))
				return true;

			if (marker == null)
				break;
		}

		// With no bean registry instance, every call that returns false, nested ones included,
		// overwrites the shared marker.
		if (Bean.getRegistryInstance() == null)
			FlowControlResult.setMarker("");

		return false;
	}

	static {
		final String[] data = new String[2];
		int idx = 0;
		final String packed = "";
		final int packedLength = "".length();
		char segmentLength = '!';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				final int key;
				switch (j % 7) {
					case 0: key = 81; break;
					case 1: key = 110; break;
					case 2: key = 43; break;
					case 3: key = 26; break;
					case 4: key = 21; break;
					case 5: key = 116; break;
					default: key = 115; break;
				}
				chars[j] = (char) (chars[j] ^ (53 ^ key));
				j++;
			} while (j < chars.length);
			data[idx++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		errorMessages = data;
	}
}
