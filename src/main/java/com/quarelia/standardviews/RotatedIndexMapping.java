/*
 * Index mapping built as the inverse of a section-to-label map, then shifted by the base map's
 * offset and wrapped modulo the base map's length.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

class RotatedIndexMapping extends SortedIndex {

	final SortedIndex baseMap;

	public RotatedIndexMapping(final SortedIndex baseMap, final SortedIndex sectionsToLabelsIndexMap) {
		this.baseMap = baseMap;
		Bean[] objects = AbstractRowSet.getBeanStack();
		inverse = sectionsToLabelsIndexMap;
		sortedIndices = new Integer[sectionsToLabelsIndexMap.sortedIndices.length];
		int i = 0;
		Bean[] value = objects;
		while (i < sortedIndices.length) {
			// Stores i at the position that the given map sends i to, so this mapping undoes that
			// map.
			sortedIndices[sectionsToLabelsIndexMap.mapIndex(i)] = new Integer(i);
			i++;
			if (value == null) {
				break;
			}
		}
	}

	@Override
	public int mapIndex(final int i) {
		int map = sortedIndices[i];
		// With offset 2 and length 5, a stored index of 4 maps to (4 + 2) % 5 = 1, and a negative
		// remainder such as -1 is raised to 4. A zero offset returns the stored index unchanged.
		if (baseMap.offset != 0) {
			map = (map + baseMap.offset) % baseMap.length;
			if (map < 0) {
				map += baseMap.length;
			}
		}
		return map;
	}

}
