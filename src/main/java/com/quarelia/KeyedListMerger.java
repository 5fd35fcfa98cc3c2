/*
 * Merges string-valued nodes that share a key. Nodes that are not AbstractStringValue pass
 * straight to output. String values are grouped by getValue4; within each key, items that are not
 * BreakdownIdentifier are copied as-is. The values of all BreakdownIdentifier items are
 * concatenated into one new BreakdownIdentifier for that key.
 */
package com.quarelia;

import com.quarelia.util.MultiMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class KeyedListMerger extends SetSnapshotProcessor {

	@Override
	protected void processSet(Set<SelectionTreeNode> expanders, HashSet<SelectionTreeNode> output, boolean optimise, ExpansionOptions shell) throws ErrorResult {
		// When providers are present, each loop stops after its first item and the method returns
		// after the first key.
		final boolean disabled = AbstractCachedBitSet.getProviders() != null;
		MultiMap<String, AbstractStringValue> stringNodes = new MultiMap<String, AbstractStringValue>();

		for (SelectionTreeNode expander : expanders) {
			if (expander instanceof AbstractStringValue) {
				stringNodes.put(((AbstractStringValue) expander).getValue4(), (AbstractStringValue) expander);
			}

			if (!(expander instanceof AbstractStringValue) || disabled) {
				output.add(expander);
			}

			if (disabled) {
				break;
			}
		}

		for (String key : stringNodes.keySet()) {
			List<AbstractStringValue> list = stringNodes.get(key);
			List<String> unionList = null;

			for (AbstractStringValue item : list) {
				if (!(item instanceof BreakdownIdentifier)) {
					output.add(item);

					if (!disabled) {
						continue;
					}
				}

				// Example: identifiers under key k with values [a,b] and [b,c] become one
				// BreakdownIdentifier(k, [a,b,b,c]); ArrayList.addAll keeps duplicates and order
				// of iteration.
				List<String> values = ((BreakdownIdentifier) item).getValues();

				if (unionList == null) {
					unionList = new ArrayList<String>(values);

					if (disabled) {
						unionList.addAll(values);
					}
				} else {
					unionList.addAll(values);
				}

				if (disabled) {
					break;
				}
			}

			// Keys holding no BreakdownIdentifier produce no merged node.
			if (unionList != null) {
				output.add(new BreakdownIdentifier(key, unionList));
			}

			if (disabled) {
				return;
			}
		}
	}

}
