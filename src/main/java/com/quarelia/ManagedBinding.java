/*
 * Value binding whose value is read from its Descriptor on every getValue call; the constructor
 * passes the descriptor's query table on as the binding's spec.
 */
package com.quarelia;

import com.quarelia.datamodel.Descriptor;

public class ManagedBinding extends ValueBinding {
	public ManagedBinding(String string, TreeNode2 string2, Descriptor item)
			throws ResolutionException {
		super(string, string2, item.getQueryTable());
		this.source = item;
	}

	@Override
	public Object getValue() {
		Descriptor algIDs = source;
		return algIDs.getValue();
	}

	public final Descriptor source;
}
