/*
 * Looks up blocks in a workflow and builds DataSetRef values for their inputs. resolveInput
 * follows one numbered input of a named block back to the upstream block and output it is wired
 * to. listInputs and listInputsFiltered walk a collection of blocks and keep only those with a
 * resolvable definition that pass a block filter. For each kept block they emit one reference per
 * input name whose loaded output metadata passes a filter built by makeFilter.
 */
package com.quarelia.datamodel;

import com.quarelia.QueryLookup;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class InputResolver extends QueryLookup {
	/** The block of the workflow under the name, or null (as {@link BlockGraph#findBlockIn}). */
	public static Block<?> resolveBlock(final Workflow flow, final String blockName) {
		return BlockGraph.findBlockIn(flow, blockName);
	}

	public static DataSetRef getInput(final Workflow flow, final String subordinateName, final int n) {
		return resolveInput(flow, subordinateName, n);
	}

	/**
	 * A negative index or an unknown block name throws IllegalArgumentException. An index past the
	 * block's inputs, or an unconnected input slot, yields null.
	 */
	public static DataSetRef resolveInput(final Workflow flow, final String blockName, final int n) {
		if (n < 0) throw new IllegalArgumentException();
		final Block block = findBlockByName(flow, blockName).orElseThrow(IllegalArgumentException::new);
		if (n >= block.inputs.size()) return null;
		final BlockInput input = (BlockInput) block.inputs.get(n);
		if (input == null) return null;
		// The input names an upstream block; if that block is missing from the workflow, the graph
		// is inconsistent and IllegalStateException is thrown.
		final Block other = BlockGraph.findBlockIn(flow, input.blockName);
		if (other == null) throw new IllegalStateException();
		// Asks whether the upstream output feeding this input is halted; the answer travels with
		// the returned reference.
		final boolean isHaltedOutput = FlowGraphUtils.hasHaltedOutput(new BlockGraph(flow), ((BlockInput) block.inputs.get(n)).blockName, ((BlockInput) block.inputs.get(n)).outputName);
		return new DataSetRef<>(other, input.outputName, true, isHaltedOutput);
	}

	public static List<DataSetRef> listInputs(final Collection<Block<?>> blocks) {
		// Inputs must have metadata loaded with mustUseMeta true, of FULL_DATA quality, with a
		// non-null data GUID.
		final Predicate<Block> blockFilter = b -> BlockGraph.anyConnectedSpecial(blocks, b);
		final BiPredicate<Block, String> inputFilter = makeFilter(true, BlockMetaRegistry.FULL_DATA, true);
		return collectInputs(blocks, blockFilter, inputFilter);
	}

	public static List<DataSetRef> listInputsFiltered(final Collection<Block<?>> blocks, final Predicate<Block> blockFilter) {
		// Any data quality is accepted here; only a non-null data GUID is required, and metadata
		// is loaded with mustUseMeta false.
		final BiPredicate<Block, String> inputFilter = makeFilter(true, null, false);
		return collectInputs(blocks, blockFilter, inputFilter);
	}

	private static List<DataSetRef> collectInputs(final Collection<Block<?>> blocks, final Predicate<Block> blockFilter, final BiPredicate<Block, String> inputFilter) {
		return blocks.stream()
				.filter(block -> {
					// Blocks without a definition name, or whose options resolve to no definition,
					// are dropped before the caller's filter runs. This is the same test as
					// isDefined.
					if (block.definitionName == null) return false;
					final SpecificationDefinition definition = DefinitionRegistry.forBlock(block).getDefinition(block.getOptions());
					if (definition == null) return false;
					return true;
				})
				.filter(block -> blockFilter == null || blockFilter.test(block))
				.map(block -> collectForBlock(block, inputFilter))
				.flatMap(List::stream)
				.collect(Collectors.toList());
	}

	private static List<DataSetRef> collectForBlock(final Block block, final BiPredicate<Block, String> inputFilter) {
		final List<String> inputNames = DefinitionRegistry.forBlock(block).getInputNames(block.getOptions());
		// A null list of input names contributes no references rather than failing.
		if (inputNames == null) return Collections.emptyList();
		return inputNames.stream()
				.filter(inputName -> inputFilter == null || inputFilter.test(block, inputName))
				.map(inputName -> new DataSetRef(block, inputName, false))
				.collect(Collectors.toList());
	}

	private static BiPredicate<Block, String> makeFilter(final Boolean hasKnownGuid, final BlockMetaRegistry dataQuality, final boolean mustUseMeta) {
		// A null filter is read by collectForBlock as "accept every input".
		if (hasKnownGuid == null && dataQuality == null) return null;
		return (blc, inp) -> {
			final OutputMeta usedMeta = DataSetRef.loadMeta(blc, inp, mustUseMeta);
			if (usedMeta == null) return false;
			if (dataQuality != null && dataQuality != usedMeta.dataQuality) return false;
			// With hasKnownGuid null, any metadata that passes the quality check is accepted. With
			// false, for example, only inputs whose metadata has no GUID pass.
			if (hasKnownGuid == null) return true;
			if (hasKnownGuid) return usedMeta.dataGuid != null;
			return usedMeta.dataGuid == null;
		};
	}

	public static boolean isDefined(final Block block) {
		return block.definitionName != null &&
				DefinitionRegistry.forBlock(block).getDefinition(block.getOptions()) != null;
	}
}
