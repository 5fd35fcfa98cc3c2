/*
 * Orders tree paths by the title of each path's node data, using String.compareTo, so the ordering
 * is case-sensitive.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreePath2;
import com.quarelia.LabeledItem3;

import java.util.Comparator;

public class NameComparator3<N extends LabeledItem3> implements Comparator<TreePath2<N>> {

	@Override
	public int compare(TreePath2<N> o1, TreePath2<N> o2) {
		return o1.getNodeData().getTitle().compareTo(o2.getNodeData().getTitle());
	}

}
