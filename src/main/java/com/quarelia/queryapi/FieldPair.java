package com.quarelia.queryapi;

import com.quarelia.TreeNode2;

/**
 * A pair of fields.
 */
public class FieldPair {

	public TreeNode2 first;

	public TreeNode2 second;

}
