/*
 * Clears stored output state for workflow blocks and cancels the pending full and sample data
 * tasks of their outputs. clearBlocks starts from named blocks, drops any that the block graph
 * reports as inputs, and gathers their dependents; it then cancels each output's tasks and drops
 * each block's meta and last full-run output meta. clearOutputs compares a given workflow with the
 * project's, works from modified hidden blocks and their dependents, and clears each output's data
 * GUID. Both end in forEachNamedBlock, which looks blocks up by name inside the project model.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.DataFiles;
import com.quarelia.DataKind;
import com.quarelia.Project;
import com.quarelia.ProjectCache;
import com.quarelia.TaskManager;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class BlockOutputCleaner {

	/**
	 * Printed before a block name on standard error when forEachNamedBlock finds no block for that
	 * name.
	 */
	private static final String errorPrefix;

	// decodes the stored message text
	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 92;
				break;
			case 1:
				mask = 57;
				break;
			case 2:
				mask = 76;
				break;
			case 3:
				mask = 69;
				break;
			case 4:
				mask = 123;
				break;
			case 5:
				mask = 121;
				break;
			default:
				mask = 7;
				break;
			}
			// Each char is XORed with 39 XOR a mask picked by i % 7, so the masks repeat every
			// seven characters.
			chars[i] = (char) (chars[i] ^ (39 ^ mask));
			i++;
		} while (i < chars.length);
		errorPrefix = new String(chars).intern();
	}

	/**
	 * wf is compared with the project's current workflow to find the modified blocks.
	 */
	public static void clearOutputs(final Workflow wf, final Project project) {
		collectAndClear(wf, project);
	}

	public static void clearBlocks(Collection<String> blockNames, Project project) {
		final int[] flags = RuntimeFlags.current();
		// The names are copied, so removing input names below leaves the caller's collection
		// unchanged.
		final List<String> names = new ArrayList<>(blockNames);

		Workflow wf = project.readModel(p -> p.workflow);
		// Names the graph reports as inputs are removed; with names A and B and input names {A},
		// only B seeds the dependent search.
		Set<String> inputNames = new BlockGraph(wf).getInputNamesFor(names);
		for (Iterator<String> it = names.iterator(); it.hasNext();) {
			if (inputNames.contains(it.next()))
				it.remove();
			if (flags == null) {
				Bean.launch(new String[2]);
				break;
			}
		}

		// prepare up-stream blocks from the given names
		List<Block> blocks = wf.blocks.stream().filter(b -> names.contains(b.name)).collect(Collectors.toList());

		// find the downstream dependents of those blocks
		Set<Block> downstream = new HashSet<>();
		// Dependents of every seed go into one set, so a block reached from two seeds is kept
		// once.
		blocks.forEach(b -> downstream.addAll(BlockUtils.findDependents(wf, b, d -> DefinitionRegistry.getDefinition(d).hasNoData(d))));
		// Filtering wf.blocks keeps the workflow's own block order instead of the set's order.
		blocks = wf.blocks.stream().filter(b -> downstream.contains(b)).collect(Collectors.toList());

		// remove all output meta information from the relevant blocks
		Set<String> blockNamesToClear = new HashSet<>();
		// Tasks are cancelled before meta is dropped, because writeSampleAndFullData reads each
		// output meta's outputName.
		collectOutputNames(blocks, project.getBlockEntry(), blockNamesToClear);
		forEachNamedBlock(project, blockNamesToClear, b -> {
			b.meta = null;
			b.lastFullExecutionOutputMeta.clear();
		});
	}

	private static void collectAndClear(final Workflow wf, Project project) {

		Set<String> names = new HashSet<>();
		final Workflow p_wf = project.mapWorkflow(p -> p.workflow);

		// Only blocks that were modified
		Set<Block> blocksToClear = BlockUtils.getModifiedBlocks(wf, p_wf);

		Set<Block> blocks = new HashSet<>();

		// hidden blocks are taken as they are
		blocksToClear.forEach(sb -> {
			// A modified block that is not hidden adds neither itself nor its dependents.
			if (DefinitionRegistry.getDefinition(sb).isHidden())
				blocks.add(sb);
		});

		// hidden blocks also bring in their dependents
		blocksToClear.forEach(sb -> {
			if (!DefinitionRegistry.getDefinition(sb).isHidden())
				return;
			blocks.addAll(BlockUtils.findDependents(p_wf, sb, d -> DefinitionRegistry.getDefinition(d).hasNoData(d)));
		});

		// Only cacheable blocks with at least one non-null output meta end up in names, and their
		// pending tasks are cancelled on the way.
		collectBlocksWithOutputs(p_wf.blocks.stream().filter(sb -> blocks.contains(sb)).collect(Collectors.toList()), project.getBlockEntry(), names);
		// Unlike clearBlocks, meta is kept here and only each output's data GUID is cleared.
		forEachNamedBlock(project, names, blk -> {
			if (blk.meta == null || blk.meta.outputMeta == null)
				return;
			blk.meta.outputMeta.forEach(om -> {
				if (om == null)
					return;
				om.clearDataGuid();
			});
		});
	}

	/**
	 * All names are handled inside one withModel call, using a sorted name-to-block map built from
	 * that model's workflow.
	 */
	private static void forEachNamedBlock(Project project, final Set<String> names, final Consumer<Block> blockConsumer) {
		project.withModel(p -> {
			final int[] flags = RuntimeFlags.current();
			final SortedMap<String, Block> index = BlockUtils.getBlockMap(p.workflow);
			for (final String name : names) {
				Block block = index.get(name);
				// A name with no block in the map is reported on standard error.
				if (block == null)
					System.err.println(errorPrefix + name);
				if (block != null || flags == null)
					blockConsumer.accept(block);
				if (flags == null)
					break;
			}
		});
	}

	private static void collectOutputNames(Collection<Block> blocks, BlockEntry blockEntry, Set<String> names) {
		// Blocks that fail isCacheable are neither cancelled nor named.
		blocks.stream().filter(BlockOutputCleaner::isCacheable).forEach(block -> {
			if (block.meta != null && block.meta.outputMeta != null) {
				block.meta.outputMeta.forEach(outputMeta -> {
					if (outputMeta == null)
						return;
					writeSampleAndFullData(blockEntry, block, outputMeta);
				});
			}
			// The name is added even when the block has no output meta, so clearBlocks still
			// resets such blocks.
			names.add(block.name);
		});
	}

	private static void collectBlocksWithOutputs(Collection<Block> blocks, BlockEntry blockEntry, Set<String> names) {
		blocks.stream().filter(sb -> {
			if (!isCacheable(sb))
				return false;
			if (sb.meta == null)
				return false;
			if (sb.meta.outputMeta == null)
				return false;
			return true;
		}).forEach(sb -> {
			sb.meta.outputMeta.forEach(outputMeta -> {
				if (outputMeta == null)
					return;
				writeSampleAndFullData(blockEntry, sb, outputMeta);
				// The name is added once per non-null output; the set keeps a single copy.
				names.add(sb.name);
			});
		});
	}

	/**
	 * Cancels the pending full and sample data tasks of one output under the raw-data path for the
	 * block entry; each key is built from block name, output name and data kind.
	 */
	public static void writeSampleAndFullData(final BlockEntry blockEntry, final Block b, final OutputMeta ometa) {
		if (b.name == null)
			throw new NullPointerException();
		// A missing output name is reported on the block before the exception, since neither key
		// can be built without it.
		if (ometa.outputName == null) {
			b.reportMissingOutputName();
			throw new NullPointerException();
		}
		final String sampleKey = DataFiles.buildKey(b.name, ometa.outputName, BlockMetaRegistry.SAMPLE_DATA);
		final String fullKey = DataFiles.buildKey(b.name, ometa.outputName, BlockMetaRegistry.FULL_DATA);
		TaskManager.cancel(ProjectCache.pathFor(DataKind.PROJECT_BLOCKS_RAW_DATA, blockEntry), fullKey);
		TaskManager.cancel(ProjectCache.pathFor(DataKind.PROJECT_BLOCKS_RAW_DATA, blockEntry), sampleKey);
	}

	/**
	 * A block is cacheable unless it is fill-once, has a DefinitionNames definition that applies
	 * to it, or has a ClassicBlock definition.
	 */
	private static boolean isCacheable(Block b) {
		if (ViewableStorageOptions.isFillOnce(b))
			return false;
		final BlockDefinition bf = DefinitionRegistry.getDefinition(b);
		if (bf instanceof DefinitionNames && ((DefinitionNames) bf).appliesTo(b))
			return false;
		if (bf instanceof ClassicBlock)
			return false;
		return true;
	}

}
