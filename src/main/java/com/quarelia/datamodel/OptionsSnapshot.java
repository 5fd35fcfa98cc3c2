package com.quarelia.datamodel;

import java.util.ArrayList;

/**
 * The options and inputs of a block at one moment, as a definition compares them when the
 * options of a block change (the state before and the state after).
 *
 * @param <OPTIONS> the options of the block
 */
public class OptionsSnapshot<OPTIONS extends BlockOptions> {

	public OPTIONS options;

	public ArrayList<BlockInput> inputs;

	public OptionsSnapshot(OPTIONS options, ArrayList<BlockInput> inputs) {
		this.options = options;
		this.inputs = inputs;
	}
}
