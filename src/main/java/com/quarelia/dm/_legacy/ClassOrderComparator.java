/*
 * Sorts tree paths by the exact class of their node data: object nodes first, then array nodes,
 * then field mappings.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreePath2;
import com.quarelia.Item;
import com.quarelia.ArrayNode2;
import com.quarelia.ObjectNode;
import com.quarelia.JsonFieldMapping;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ClassOrderComparator implements Comparator<TreePath2<Item>> {

	@Override
	public int compare(TreePath2<Item> o1, TreePath2<Item> o2) {
		Class<?> class1 = o1.getNodeData().getClass();
		Class<?> class2 = o2.getNodeData().getClass();
		// indexOf checks the exact class, so subclasses and other classes get -1 and sort first;
		// ArrayNode2 against JsonFieldMapping gives 1 - 2 = -1.
		int index1 = typeOrder.indexOf(class1);
		int index2 = typeOrder.indexOf(class2);
		return index1 - index2;
	}

	private static final List<Class<? extends Item>> typeOrder = Arrays.asList(ObjectNode.class, ArrayNode2.class, JsonFieldMapping.class);

}
