package com.quarelia.datamodel;

import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Utility to resolve inputs to blocks that participate in a tree of blocks.
 */
public class BlockDependencyResolver {

	private final Map<String, Block<?>> blocksByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public BlockDependencyResolver(Workflow workflow) {
		for (Block<?> block : workflow.blocks)
			blocksByName.put(block.getName(), block);
	}

	public Map<String, Set<String>> getParticipatingBlocks(List<String> blockNames) throws ContextException {
		Map<String, Set<String>> participating = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String blockName : blockNames)
			collectParticipatingBlocks(participating, blockName);
		return participating;
	}

	private void collectParticipatingBlocks(Map<String, Set<String>> participating, String blockName) throws ContextException {
		getInputs(blockName).stream().forEach(input -> traverseBlockInputs(input, participating));
	}

	private void traverseBlockInputs(BlockInput input, Map<String, Set<String>> participating) {
		if (input == null) return;// input not connected

		// prevent processing this input chain twice
		if (participating.containsKey(input.blockName)) {
			participating.get(input.blockName).add(input.outputName);//another input to same block
			return;
		} else {
			participating.put(input.blockName, new HashSet<>(Collections.singleton(input.outputName)));// first ref to this block
		}

		// traverse dependencies
		Block<?> inputBlock = getBlock(input.blockName);
		List<BlockInput> inputInputs = getInputs(inputBlock);
		if (inputInputs.isEmpty()) return;
		inputInputs.stream().forEach(nextInput -> traverseBlockInputs(nextInput, participating));
	}

	public List<BlockInput> getInputs(String blockName) throws ContextException {
		Block<?> block = getBlock(blockName);
		if (block == null)
			throw new ContextException(Messages.format(lookupStrings[2], blockName));
		return getInputs(block);
	}

	public List<BlockInput> getInputs(Block<?> block) {
		return block.inputs;
	}

	public Block<?> getInputBlock(Block<?> block, int i) {
		if (block.inputs.size() <= i) return null;// connection no longer exists
		String inputBlockName = block.inputs.get(i).blockName;
		return getBlock(inputBlockName);
	}

	public String getInputOutputName(Block<?> block, int i) {
		if (block.inputs.size() <= i) return null;// connection no longer exists
		String inputOutputName = block.inputs.get(i).outputName;
		return inputOutputName;
	}

	public Block<?> getBlock(String name) {
		return blocksByName.get(name);
	}

	/**
	 * Checks the execution chain of the given block for loops, following any additional blocks to execute.
	 *
	 * @param forEachBlock
	 * @throws ContextException if a loop is found
	 */
	public void resolveExecution(final Block<ForEachOptions> forEachBlock) throws ContextException {
		resolveExecutionChain(new TreeSet<>(String.CASE_INSENSITIVE_ORDER), forEachBlock.getName(), forEachBlock.getName(), forEachBlock);
	}

	private void resolveExecutionChain(Set<String> processedBlocks, String startingBlockName, String definingBlockName, Block<ForEachOptions> forEachBlock) throws ContextException {
		Map<String, Set<String>> participating = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		collectParticipatingBlocks(participating, startingBlockName);

		// check we don't have a loop
		if (participating.containsKey(forEachBlock.getName()))
			throw new ContextException(Messages.format(lookupStrings[0], definingBlockName, startingBlockName, forEachBlock.getName()));
		participating.put(startingBlockName, null);// add in the starting block name so we process it
		processedBlocks.addAll(participating.keySet());

		// check for additional blocks
		Map<String, String> participatingAdditionalBlocks = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String participatingBlockName : participating.keySet()) {
			Block<?> participatingBlock = getBlock(participatingBlockName);
			if (participatingBlock.definitionName.equals(BlockDefinitions.FOR_EACH.getId())) {
				@SuppressWarnings("unchecked")
				Block<ForEachOptions> participatingForEachBlock = (Block<ForEachOptions>) participatingBlock;
				if (participatingForEachBlock.getOptions().additionalBlocksToExecute != null) {
					for (String additionalBlockName : participatingForEachBlock.getOptions().additionalBlocksToExecute) {
						participatingAdditionalBlocks.put(additionalBlockName, participatingForEachBlock.getName());
					}
				}
			}
		}

		// if we have a path in the additional blocks then we have a loop
		if (participatingAdditionalBlocks.containsKey(forEachBlock.getName()))
			throw new ContextException(Messages.format(lookupStrings[1], participatingAdditionalBlocks.get(forEachBlock.getName()), forEachBlock.getName()));

		for (String additionalBlockName : participatingAdditionalBlocks.keySet()) {
			if (!processedBlocks.contains(additionalBlockName))// prevent recursive loops by checking if we already processed the additional block
				resolveExecutionChain(processedBlocks, additionalBlockName, participatingAdditionalBlocks.get(additionalBlockName), forEachBlock);
		}
	}

	private static String[] stringTable;
	private static final String[] lookupStrings;

	public static void setStringTable(String[] value) {
		stringTable = value;
	}

	public static String[] getStringTable() {
		return stringTable;
	}

	// decodes the message keys: each chunk is prefixed by its length and xor-masked by position
	static {
		String[] strings = new String[3];
		int i = 0;
		String s = "";
		int len = "".length();
		setStringTable(null);
		char encryptedValue = '\u0098';
		int current = -1;
		if (s.length() > 0) while (true) {
			current++;
			char[] eval = s.substring(current, current + encryptedValue).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 76;
						break;
					case 1:
						mask = 74;
						break;
					case 2:
						mask = 69;
						break;
					case 3:
						mask = 38;
						break;
					case 4:
						mask = 70;
						break;
					case 5:
						mask = 83;
						break;
					default:
						mask = 80;
						break;
				}
				eval[index] = (char) (eval[index] ^ (87 ^ mask));
				index++;
			} while (index < eval.length);

			strings[i++] = new String(eval).intern();
			if ((current += encryptedValue) < len) {
				encryptedValue = s.charAt(current);
				continue;
			}
			break;
		}
		lookupStrings = strings;
	}
}
