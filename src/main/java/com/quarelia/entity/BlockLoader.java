/*
 * Builds a ReconfigureBlockInfo for a block. loadBlock copies the given block, resolves each of
 * its inputs by name against the project model's workflow, and then attaches a deep copy of the
 * supplied options. findBlock returns a deep copy of the first workflow block whose name matches
 * ignoring case, with its view configurations reset. A static state value is read by the input
 * loop and the status methods.
 */
package com.quarelia.entity;

import com.quarelia.ProjectModel3;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.ViewConfigContainer;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

public class BlockLoader {
	private static int state;
	static {
		if (getState() != 0) {
			setState(108);
		}
	}
	
	public static ReconfigureBlockInfo loadBlock(BlockOptions blockOptions, Block block, ProjectModel3 model) {
		ReconfigureBlockInfo reconfigureBlockInfo = new ReconfigureBlockInfo();
		reconfigureBlockInfo.block = ValueUtils.copyBean(block);
		// Inputs are resolved before the options are overwritten on the next line. Each input
		// block has its options set to null, so only the returned block carries options.
		reconfigureBlockInfo.blockInputs = loadInputBlocks(reconfigureBlockInfo.block, model);
		reconfigureBlockInfo.block.options = BeanUtils3.deepCopy(blockOptions);
		return reconfigureBlockInfo;
	}
	
	private static ArrayList<Block> loadInputBlocks(Block<?> block, ProjectModel3 model) {
		int n = getState();
		ArrayList<Block> blockInputs = new ArrayList<>();
		
		// Null entries are skipped, and names with no matching workflow block add nothing, so the
		// result can be shorter than inputs.
		for (BlockInput input : block.inputs) {
			if (input == null) {
				continue;
			}
			Block inputBlock = findBlock(input.blockName, model);
			
			if (inputBlock != null) {
				inputBlock.options = null;
				blockInputs.add(inputBlock);
			}
			if (n != 0) break;
		}
		return blockInputs;
	}
	
	/**
	 * When no block matches, orElse yields null, which goes to deepCopy and then to
	 * clearViewConfigurations, which ignores null. If several blocks match, the first in workflow
	 * order wins.
	 */
	public static Block findBlock(String blockName, ProjectModel3 model) {
		Block block = BeanUtils3.deepCopy(model.workflow.blocks.stream()
			.filter(b -> b.name.equalsIgnoreCase(blockName))
			.findFirst()
			.orElse(null));
		clearViewConfigurations(block);
		return block;
	}
	
	private static void clearViewConfigurations(Block block) {
		if (block == null) return;
		if (block.meta == null) return;
		block.meta.viewConfigurations = new ViewConfigContainer();
	}
	public static void setState(int state0) {
		state = state0;
	}
	
	public static int getState() {
		return state;
	}
	
	public static int getStatusCode() {
		return getState() == 0 ? 93 : 0;
	}
}
