/*
 * Records which children of a node take it as an input and at which slot, then writes a block name
 * into those slots of a model.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;

class InputRegistrar {
	final ModelManager parent;
	
	private final ArrayList<String> names;
	private final ArrayList<Integer> indexes;
	
	InputRegistrar(ModelManager parent, ModelNode r) {
		this.parent = parent;
		
		names = new ArrayList<String>();
		indexes = new ArrayList<Integer>();
		// The break stores each child once, with its first matching slot, and skips children not
		// fed by r, so names and indexes stay the same length.
		for (ModelNode c : r.getChildren()) {
			for (int i=0; i<c.getInputs().length; i++) {
				if (c.getInputs()[i]==r) {
					names.add(c.getState().name);
					indexes.add(i);
					break;
				}
			}
		}
	}
	
	
	void registerInput(DataModel blockModel, BlockBase rBlock) {
		for (int i=0; i<names.size(); i++) blockModel.findBlock(names.get(i)).inputBlockNames.setItem(indexes.get(i), rBlock.name);
	}

	
}
