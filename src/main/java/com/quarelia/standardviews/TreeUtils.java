/*
 * Static helpers that walk a CompositeView tree of ChartHit nodes. They collect the visible pie
 * slices, one per key and sorted; find the labels of the siblings at the first expanded top-down
 * ChartBar; find the nearest enclosing PieChartLayer; and report depth and sibling counts. A
 * static mode decides how far the loops go. With mode 0 (the default) getLimit returns 84 and the
 * loops visit every child. Any other mode makes getLimit return 0, and the loops then stop after
 * the first child. The loops only test whether the limit is zero.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartBar;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemSource;
import com.quarelia.standardviews.common.azalea.Attribute2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeUtils {

	/**
	 * @return the visible {@link PieSlice}s below the root, one per key, sorted.
	 */
	public static PieSlice[] collectSortedLeaves(
			CompositeView root) {
		// The map keeps one slice per key, so the result has no duplicate keys. An empty tree
		// gives an empty array.
		Map map = new HashMap<>();
		collectLeaves(root, map);
		List leaves = new ArrayList<>();
		leaves.addAll(map.values());

		// The order comes from the EditorField comparator.
		Collections.sort(leaves, new EditorField());

		return (PieSlice[]) leaves.toArray(new PieSlice[0]);
	}

	private static void collectLeaves(CompositeView root,
			Map<Attribute2, PieSlice> leaves) {
		// getLimit() is 0 only after a non-zero setMode(); then just the first child is visited
		int limit = getLimit();
		ItemSource children = root.children;
		for (int i = 0; i < children.size(); i++) {
			ChartHit child = children.getItem(i);
			if ((child instanceof PieSlice) && ((PieSlice) child).labelsShown) {
				PieSlice pie = (PieSlice) child;

				// The slice's own key, when set, overrides the hit's unit as the grouping key.
				Attribute2 key = child.getUnit();
				if (pie.key != null) {
					key = pie.key;
				}

				// Keep the first slice per key; an exploded slice replaces it
				if ((!leaves.containsKey(key))
						|| (pie.explode && pie.radius > 0)) {
					leaves.put(key, pie);
				}
				// In the default mode a visible slice is not descended into. With limit 0 it falls
				// through, may recurse if it is also a CompositeView, and then the loop stops.
				if (limit != 0) {
					continue;
				}
			}
			// Hidden slices and other composite children are searched recursively.
			if (child instanceof CompositeView) {
				collectLeaves((CompositeView) child, leaves);
			}
			if (limit == 0) {
				break;
			}
		}
	}

	/**
	 * Returns null when no expanded top-down ChartBar is found.
	 */
	public static String[] collectLabels(CompositeView root) {
		ItemSource children = root.children;
		int limit = getLimit();
		for (int i = 0; i < children.size(); i++) {
			ChartHit child = children.getItem(i);
			if (child.chart instanceof ChartBar) {
				ChartBar boxItem = (ChartBar) child.chart;
				ChartItemList itemList = child.context.itemList;
				// A ChartBar counts only when its item type equals FlagCodes.offValue and its
				// settings are not hidden.
				boolean isTopDown = itemList.getType(boxItem.index) == FlagCodes.offValue;
				boolean isCollapsed = itemList.getSettings(boxItem.index)
						.isHidden();
				if (isTopDown && !isCollapsed) {
					ItemSource siblings = child.parent.children;
					// The array has one slot per sibling. Siblings that are not non-empty
					// CompositeViews leave null entries, and with limit 0 only the first slot can
					// be filled.
					String[] result = new String[siblings.size()];
					for (int j = 0; j < result.length; j++) {
						ChartHit sibling = siblings.getItemAt(j);
						if ((sibling instanceof CompositeView)
								&& !((CompositeView) sibling).children.isEmpty()) {
							result[j] = sibling.getLabel(true);
						}
						if (limit == 0) {
							break;
						}
					}
					return result;
				}
			}

			// Subtrees under a PieChartLayer are not searched.
			if ((child instanceof CompositeView) && !(child instanceof PieChartLayer)) {
				String[] s = collectLabels((CompositeView) child);
				if (s != null)
					return s;
			}
			if (limit == 0) {
				break;
			}
		}
		return null;
	}
	
	/**
	 * Walks the parent chain and returns the nearest PieChartLayer, which may be the node itself,
	 * or null when the chain ends without one.
	 */
	public static PieChartLayer findRootNode(ChartHit node) {
		if (node == null) {
			return null;
		}
		if (node instanceof PieChartLayer) {
			return (PieChartLayer) node;
		}
		return findRootNode(node.parent);
	}

    public static int[] getChildRange(CompositeView node) {
        int limit = getLimit();
        CompositeView n = node;
        // Stops at a node that is its own parent, which treats it as the root.
        while (n != null && n != n.parent) {
            if (n.chart instanceof ChartBar) {
                ChartBar boxItem = (ChartBar) n.chart;
                ChartItemList itemList = n.context.itemList;
                boolean isTopDown = itemList.getType(boxItem.index) == FlagCodes.offValue;
                boolean isCollapsed = itemList.getSettings(boxItem.index).isHidden();
                if (isTopDown && !isCollapsed) {
                    // For example, a match at depth 3 under a parent with 5 children gives {3, 5};
                    // with no match the result is {0, 1}.
                    return new int[]{n.depth, n.parent.children.size()};
                }
            }
            n = n.parent;
            if (limit == 0) {
                break;
            }
        }

        return new int[]{0, 1};
    }

    /**
     * Searches depth first and returns the sibling count of the first expanded top-down ChartBar,
     * or -1 when there is none.
     */
    public static int findIndex(CompositeView child) {
        int mode = getMode();
        for (int i = 0; i < child.children.size(); i++) {
            ChartHit element = child.children.getItem(i);
            if (element.chart instanceof ChartBar) {
                ChartBar boxItem = (ChartBar) element.chart;
                boolean isTopDown = element.context.itemList.getType(boxItem.index) == FlagCodes.offValue;
                boolean isCollapsed = element.context.itemList.getSettings(boxItem.index).isHidden();
                if (isTopDown && !isCollapsed) {
                    return element.parent.children.size();
                }
            }

            if (element instanceof CompositeView) {
                int s = TreeUtils.findIndex((CompositeView) element);
                if (s != -1)
                    return s;
            }
            // This uses the mode directly: any non-zero mode limits the search to the first
            // child's subtree.
            if (mode != 0) {
                break;
            }
        }
        return -1;
    }

	
/**
 * Starts at 0, so by default getLimit returns 84 and every loop is unlimited.
 */
private static int mode;
static { if(getMode()!=0)setMode(74); }
public static void setMode(int mode) { TreeUtils.mode = mode; }
public static int getMode(){return mode;}
public static int getLimit(){return getMode() == 0 ?  84 : 0;}

}
