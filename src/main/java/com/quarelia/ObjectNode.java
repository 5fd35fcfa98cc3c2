package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * An object of a JSON mapping tree, as a label box reads it from a document (LabelBox); it is ordered before the
 * tree's arrays and field mappings (ClassOrderComparator).
 */
public class ObjectNode extends Item {

	public ObjectNode() {
		super();
	}

	public ObjectNode(String name, boolean required) {
		super(name, required);
	}

	public ObjectNode(ObjectNode copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public Bean copy() {
		return new ObjectNode(this, null);
	}
}
