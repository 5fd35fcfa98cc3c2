package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The state of one block of a workflow together with the blocks it reads from: its name, its
 * definition, its options and, in the order of its inputs, the same state of each input block.
 * Two wrappers are equal when the block and everything upstream of it are configured alike, so
 * comparing the wrappers of two versions of a workflow finds the blocks whose results change.
 */
@TypeInfo(group="DataManagerApi", value="BlockWrapper")
public class BlockWrapper<OPTIONS extends BlockOptions> extends ReflectiveBean {

	public String name;

	public String definitionName;

	public OPTIONS options;

	/** The states of the input blocks; null stands for an input whose block is not in the workflow. */
	public ArrayList<BlockWrapper> inputs = new ArrayList<>();

	/**
	 * The fields of each input, in the order of the inputs, as the input block's last run gave
	 * them for the output the input reads; null where they are not known.
	 */
	public ArrayList<ArrayList<FieldMeta>> inputFields = new ArrayList<>();

	public BlockWrapper() {
	}

	/**
	 * The state of the given block, or an empty state where the block is null, with its input
	 * blocks looked up by name in the given map of the workflow's blocks.
	 */
	public BlockWrapper(Map<String, Block> blockMap, Block block) {
		this(blockMap, block, new HashSet<>());
	}

	private BlockWrapper(Map<String, Block> blockMap, Block block, Set<String> visiting) {
		if (block == null) {
			return;
		}
		this.name = block.name;
		this.definitionName = block.definitionName;
		this.options = (OPTIONS) block.getOptions();
		if (block.inputs == null || !visiting.add(block.name)) {
			return;
		}
		for (Object item : block.inputs) {
			final BlockInput input = (BlockInput) item;
			final Block source = input == null ? null : blockMap.get(input.blockName);
			this.inputs.add(source == null ? null : new BlockWrapper(blockMap, source, visiting));
			final OutputMeta output = source == null ? null : source.findOutputMeta(input.outputName);
			this.inputFields.add(output == null ? null : output.fields);
		}
		visiting.remove(block.name);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof BlockWrapper)) {
			return false;
		}
		final BlockWrapper other = (BlockWrapper) obj;
		return Objects.equals(name, other.name)
				&& Objects.equals(definitionName, other.definitionName)
				&& sameOptions(options, other.options)
				&& Objects.equals(inputs, other.inputs);
	}

	private static boolean sameOptions(Bean a, Bean b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null || a.getClass() != b.getClass()) {
			return false;
		}
		return a.isEqualTo(b);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, definitionName, inputs);
	}

}
