/*
 * Runs the base view's layout walk over the node tree without drawing anything, only to record
 * each node's absolute numeric value, then sums those values into totals per group. When a level
 * of the extraValueC type exists, a node at that level gets the sum of the absolute values of its
 * direct children; otherwise only the deepest nodes get their own absolute value. After doExecute
 * or layout, every recorded value is added into a total keyed by a subset of the node's items,
 * chosen by the pane and layer flags. Callers then read a node's value and its group's total, so
 * the per-node value can be set against the total of its group.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ItemSelection;
import com.quarelia.standardviews.common.azalea.SeriesSelector;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ValueCalculator;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Accumulates absolute node values and their totals per group of panes and layers.
 */
public class NormalisedTotals extends BaseView {
  final static boolean debugEnabled = false;

  public final SeriesSelector lookup;

  private final Map<Attribute2, Float> absoluteValues = new HashMap<Attribute2, Float>();
  private final Map<List<BaseDataItem>, Float> groupTotals = new HashMap<List<BaseDataItem>, Float>();

  /**
   * Index of the first level whose type is extraValueC, or negative when there is none; that
   * choice selects one of the two branches in layoutChildren.
   */
  private final int baseLevel;
  private boolean normalisePanes;
  private boolean normaliseLayers;

  private double runningTotal;

  private static final String NAME = decode("");

  public NormalisedTotals(AxisModelFactory axisModelFactory, SeriesSelector lookup, SharedView shared) {
    super(NAME, axisModelFactory, shared);
    this.lookup = lookup;
    this.baseLevel = axisModelFactory.context.firstIndexOfType(FlagCodes.extraValueC);
    this.normalisePanes = shared.paning.normalisePanes;
    this.normaliseLayers = shared.paning.normaliseLayers;
  }

  /** XOR-decodes an obfuscated string constant. */
  private static String decode(String encoded) {
    if (encoded.isEmpty()) return encoded;
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0: mask = 8; break;
        case 1: mask = 61; break;
        case 2: mask = 124; break;
        case 3: mask = 107; break;
        case 4: mask = 74; break;
        case 5: mask = 56; break;
        default: mask = 8; break;
      }
      chars[i] = (char) (chars[i] ^ (73 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   * Example with baseLevel 1: entering a level-1 node resets the total, its level-2 children of -3
   * and 2 add 5, and after super recurses into them the node is stored with 5.0. The reset has to
   * come before the recursion and the store after it, otherwise the sum would mix in children of
   * other nodes.
   */
  @Override
  protected void layoutChildren(int level, Attribute2 node, String parentPath) {
    // With no base level, only nodes at the full depth (level equal to the item count) are
    // recorded, and the method returns without calling super.
    if (baseLevel<0) {
      if (level!=this.items.size()) return;
      ValueCalculator lookup2 = this.lookup.getViewOrFirst(node);
      runningTotal = Math.abs(lookup2.getNumericValueOrZero(node));
      absoluteValues.put(node, (float) runningTotal);
    } else {
      // Children at baseLevel+1 are reached only through the super call below, so runningTotal is
      // shared state carried across that recursion.
      if (level==baseLevel) {
        runningTotal = 0;
      }
      if (level==baseLevel+1) {
        ValueCalculator lookup2 = this.lookup.getViewOrFirst(node);
        runningTotal += Math.abs(lookup2.getNumericValueOrZero(node));
      }
      super.layoutChildren(level, node, parentPath);
      if (level==baseLevel) {
        absoluteValues.put(node, (float) runningTotal);
      }
    }
  }

  @Override
  protected void doExecute() throws WrappedException {
    super.doExecute();
    accumulateGroupTotals();
  }

  /**
   * Adds every recorded value into the total of its group key. Existing totals are read and added
   * to, not cleared first, and nodes whose key comes back null are skipped.
   */
  private void accumulateGroupTotals() {
    for (Iterator<Map.Entry<Attribute2, Float>> it = absoluteValues.entrySet().iterator(); it.hasNext();) { // accumulate totals, incremental
      Map.Entry<Attribute2, Float> absoluteValue = it.next();
      if (absoluteValue.getValue()!=null) {
        List<BaseDataItem> groupKey = this.groupKey(absoluteValue.getKey(), normalisePanes, normaliseLayers);
        if (groupKey!=null) {
          Float oldTotal = this.groupTotals.get(groupKey);
          if (oldTotal==null) oldTotal = 0f;
          oldTotal += absoluteValue.getValue();
          this.groupTotals.put(groupKey, oldTotal);
        }
      }
    }
  }

  @Override
  public void layout() {
    super.layout();
    accumulateGroupTotals();
  }

  @Override
  protected boolean accept(Attribute2 node) {
    return true;
  }

  @Override
  protected void layoutItem(Attribute2 node, int level, ItemSelection item) {
    // don't actually draw anything
  }

  /** A node's absolute value. */
  public Float getItemValue(Attribute2 node) {
    return absoluteValues.get(node);
  }

  /** A node's group total */
  public Float getGroupTotal(Attribute2 node) {
    // Looks the node up by the same key rule used when accumulating, so the flags must not change
    // between accumulating and reading.
    return groupTotals.get(groupKey(node, normalisePanes, normaliseLayers));
  }

  /**
   * Both flags use all of the node's items as the key. Layers alone keep the items at the offValue
   * positions, panes alone keep those at the unselected, selected and neutral positions, and
   * neither flag passes an empty code list. The key is a List so that equal item lists fall into
   * one group.
   */
  private List<BaseDataItem> groupKey(Attribute2 node, boolean normalisePanes, boolean normaliseLayers) {
    if (normalisePanes && normaliseLayers) return Arrays.asList(node.getItems());
    if (normaliseLayers) return selectItems(node, new int[] {FlagCodes.offValue}, true);
    if (normalisePanes) return selectItems(node, new int[] {FlagCodes.unselectedValue, FlagCodes.selectedValue, FlagCodes.neutralValue}, true);
    return selectItems(node, new int[0], true);
  }

  /**
   * Index positions at or beyond the node's item count are skipped, so a node with fewer items
   * gets a shorter key.
   */
  private List<BaseDataItem> selectItems(Attribute2 node, int[] codes, boolean startsWith) {
    Integer[] codes2 = this.items.getIndicesFor(codes, startsWith);
    BaseDataItem[] items = node.getItems();
    List<BaseDataItem> result = new ArrayList<BaseDataItem>();
    for (int code: codes2) {
      if (code<items.length) result.add(items[code]);
    }
    return result;
  }

}
