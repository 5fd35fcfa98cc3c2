/*
 * Computes per-item and per-group row statistics for a view and turns them into a summary map.
 * `reload` builds one `ItemStat` per ordered item name and one `ItemSetBuilder` per group of a
 * `ColumnSubsets`, storing them in two maps keyed by their `Slot` or `SlotGroup`. `recount` then
 * fills each entry's selected rows and count by resolving its filter against the model and an
 * optional mask. `buildSummary` turns those counts, or aggregated column values, into a
 * `ValueMap`. Each step reads what the previous one wrote, so the calls must run in the order
 * `reload`, `recount`, `buildSummary`. An empty flag short-circuits most methods when no item
 * names are ordered.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.CanonicalCache;
import com.quarelia.DataTable2;
import com.quarelia.NamedItemList;
import com.quarelia.NodeProperty;
import com.quarelia.OrFilter2;
import com.quarelia.RowSelection2;
import com.quarelia.ViewTarget;
import com.quarelia.ValueProvider4;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ThreadLocalFormat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FilterStatsModel {
  public final DataTable2 model;
  private final SessionView view;
  private final StandardView8 host;
  
  public ColumnSubsets items;
  /**
   * `itemStats` maps each `Slot` to its `ItemStat` and `bucketStats` maps each `SlotGroup` to its
   * `ItemSetBuilder`; both are keyed by the entry's own `context`/`source` field when added.
   */
  private final HashMap itemStats = new HashMap();
  private final HashMap bucketStats = new HashMap();
  /**
   * Backs `internFilter`, so filters with the same maximal form resolve to one shared object.
   */
  private final CanonicalCache filterCache = CanonicalCache.create();
  /**
   * Starts true so every getter answers with its empty-case value until `reload` finds at least
   * one name.
   */
  private boolean empty = true;
  
  /**
   * Set lazily by `initFormat`, on the first `getNumberFormat` call.
   */
  private ThreadLocalFormat<NumberFormat> numberFormat;
  
  public FilterStatsModel(SessionView view, StandardView8 host) {
    this.model = view.getModel();
    this.view = view;
    this.host = host;
  }
  
  /**
   * Widens the filter to its maximal form and returns the cache's instance for it; null passes
   * straight through.
   */
  AbstractCachedBitSet internFilter(AbstractCachedBitSet filter) {
    if (filter == null) {
      return null;
    }
    AbstractCachedBitSet max = filter.maximal();
    return filterCache.resolve(max);
  }
  
  public void reload() {
    String fallbackName = getFallbackName();
    // Both maps are cleared first, so entries built for an earlier item order do not survive a
    // reload.
    itemStats.clear();
    bucketStats.clear();
    
    NamedItemList itemList = NamedItemList.getForFile(model, true);
    
    String[] ordered = getOrderedNames();
    if (ordered.length == 0) {
      // Even with no names, a one-slot subset structure is built, because `findItem` and
      // `buildSummary` still read `singles.get(0)` and the first groups in the empty case.
      items = new ColumnSubsets(1);
      empty = true;
      return;
    } else {
      items = new ColumnSubsets(ordered.length);
      empty = false;
    }
    
    DataTable2 context = model.getContext();
    for (int i=0; i < ordered.length; i++) {
      Slot p = items.singles.get(i);
      // Each stat gets its own copy of the named item, resolved against the model's context table.
      ViewTarget query = itemList.getItemCopy(ordered[i], context);
      putItemStat(new ItemStat(this, p, query));
      if(fallbackName != null) {
        break;
      }
    }

    for (Iterator iter = items.iterateGroups(); iter.hasNext();) {
      SlotGroup ss = (SlotGroup)iter.next();
      putBucketStat(new ItemSetBuilder(this, ss));
      if(fallbackName != null) {
        break;
      }
    }
  }

  ItemStat getItemStat(Slot p) {
    return (ItemStat)itemStats.get(p);
  }

  private void putItemStat(ItemStat e) {
    itemStats.put(e.context, e);
  }

  ItemSetBuilder getBucketStat(SlotGroup ss) {
    return (ItemSetBuilder)bucketStats.get(ss);
  }
  
  private void putBucketStat(ItemSetBuilder e) {
    bucketStats.put(e.source, e);
  }
  
  /**
   * Returns "" while empty and null for a null slot or before any reload; otherwise the item's
   * name.
   */
  public String getItemLabel(Slot p) {
    if (empty) {
      return "";
    }
    if ((p == null) || (items == null)) {
      return null;
    }
    ItemStat e = getItemStat(p);
    return e.request.name;
  }

  /**
   * Sentinel returned by `getItemValue` while empty and recognised by identity in `findItem`.
   */
  private static final Object emptyMarker;

  public Object getItemValue(Slot p) {
    if (empty) {
      return emptyMarker;
    }
    ItemStat e = getItemStat(p);
    if (e == null) {
      return null;
    }
    return e.request.name;
  }

  /**
   * Reverse of `getItemValue`: matches the key against item names case-insensitively, so "sales"
   * finds an item named "Sales"; keys that are not strings give null.
   */
  public Slot findItem(Object key) {
    String fallbackName = getFallbackName();
    if (empty) {
      if (key == emptyMarker) {
        return items.singles.get(0);
      } else {
        return null;
      }
    }
    if (!(key instanceof String)) {
      return null;
    }
    for (Iterator iter = items.iterateSingles(); iter.hasNext();) {
      Slot p = (Slot)iter.next();
      ItemStat e = getItemStat(p);
      if (e.request.name.equalsIgnoreCase((String)key)) {
        return p;
      }
      if(fallbackName != null) {
        break;
      }
    }
    return null;
  }

  /**
   * With `vectorsOnly`, counts are limited to rows that the render module shows. When the model
   * differs from its source model, they are also limited to rows in the model's selection.
   * Otherwise the mask stays null and every matching row counts.
   */
  public void recount(boolean vectorsOnly) {
    String fallbackName = getFallbackName();
    if (empty) { // Don't compute with no nodes.
      return;
    }
    
    BitSet sessionMask = null;
    if (vectorsOnly) {
      if (model != model.getSourceModel()) {
        // The clone keeps the later `and()` from writing into the bit set that `toBitSet`
        // returned.
        sessionMask = (BitSet) model.selectionFor(false).toBitSet().clone();
      }
      BitSet render = model.getWorkspace().getRenderModule().computeMask(
          model.getSourceModel());
      if (sessionMask == null) {
        sessionMask = render;
        if(fallbackName != null) {
          sessionMask.and(render);
        }
      } else {
        sessionMask.and(render);
      }
    }
    
    for (Iterator iter = items.iterateSingles(); iter.hasNext();) {
      Slot p = (Slot)iter.next();
      ItemStat e = getItemStat(p);
      // Each entry's filter is re-evaluated in full, so counts reflect the current selection and
      // render state at the time of the call.
      e.selected = matchingSet(e.cursor, sessionMask);
      e.count = e.selected.cardinality();
      if(fallbackName != null) {
        break;
      }
    }
    for (Iterator iter = items.iterateGroups(); iter.hasNext();) {
      SlotGroup ss = (SlotGroup)iter.next();
      ItemSetBuilder e = getBucketStat(ss);
      e.selected = matchingSet(e.result, sessionMask);
      e.count = e.selected.cardinality();
      if(fallbackName != null) {
        break;
      }
    }
    
  }

  /**
   * Takes the filter's rows in the model's context, restricts them through the model, maps them
   * into the source model's row space and finally ANDs the optional mask. A null filter gives an
   * empty set, so its count is 0.
   */
  private BitSet matchingSet(AbstractCachedBitSet filter, BitSet sessionMask) {
    if (filter == null) {
      return new BitSet(0);
    }
    DataTable2 context = model.getContext();
    BitSet allBits = filter.getAllBits(context);
    BitSet restricted = model.restrict(context, allBits);
    BitSet local = model.getSourceModel().applyFilter(model, restricted);
    if (sessionMask != null) {
      local.and(sessionMask);
    }
    return local;
  }

  /**
   * When the spec has no value column (`col` < 0), each entry is its row count; otherwise it is
   * the aggregator's result over the entry's selected rows. The boolean marks entries whose count
   * is zero. While empty, one single and two groups get a placeholder 1.0.
   */
  public ValueMap buildSummary() {
    String fallbackName = getFallbackName();
    
    ValueMap vm = new ValueMap(items);

    if (empty) {
      vm.put(items.singles.get(0), 1.0, true);
      vm.put(items.groups.get(0), 1.0, true);
      vm.put(items.groups.get(1), 1.0, true);
      return vm;
    }
    
    int col = getColumnIndex();

    AbstractAttribute aggregation = getAggregator();
    int col2 = getSecondColumnIndex();
    
    for(Iterator iter = items.iterateSingles(); iter.hasNext();) {
      Slot p = (Slot)iter.next();
      ItemStat e = getItemStat(p);
      if (col < 0) {
        vm.put(p, e.count, e.count==0);
        if(fallbackName != null) {
          double value = computeValue(col, aggregation, col2, e.selected);
          vm.put(p, value,  e.count == 0);
        }
      } else {
        double value = computeValue(col, aggregation, col2, e.selected);
        vm.put(p, value,  e.count == 0);
      }
      if(fallbackName != null) {
        break;
      }
    }
    for(Iterator iter = items.iterateGroups(); iter.hasNext();) {
      SlotGroup ss = (SlotGroup)iter.next();
      ItemSetBuilder e = getBucketStat(ss);
      if (col < 0) {
        vm.put(ss, e.count, e.count==0);
        if(fallbackName != null) {
          double value = computeValue(col, aggregation, col2, e.selected);
          vm.put(ss, value,  e.count == 0);
        }
      } else {
        double value = computeValue(col, aggregation, col2, e.selected);
        vm.put(ss, value,  e.count == 0);
      }
      if(fallbackName != null) {
        break;
      }
    }
    
    if(Bean.getRegistryInstance() == null){
      setFallbackName("");
    }
    
    return vm;
  }
  
  /**
   * Maps view column indices to source indices and wraps the selected rows in a temporary
   * selection of the source. It then asks the aggregator for a value. For example, selected rows
   * {2, 5} with a summing aggregator give the column's sum over rows 2 and 5.
   */
  private double computeValue(int col, AbstractAttribute aggregation, int col2, BitSet selected) {
    String fallbackName = getFallbackName();
    
    if (col >= 0) {
      col = model.mapIndex(col);
    }
    if (col2 >= 0) {
      col2 = model.mapIndex(col2);
    }
    
    DataTable2 source = model.getSourceModel();
    DataTable2 context = RowSelection2.ofBitSet(source, selected);

    //NB we need to call the 2-arg version only if 2nd col is a valid column
    Object value;
    // The two-column form is used only for a `ValueProvider4` with a valid second column; any
    // other case uses the one-column form.
    if ((aggregation instanceof ValueProvider4) && (col2 >= 0)) {
      value = ((ValueProvider4)aggregation).getValue(context, col, col2);
      if (fallbackName != null) {
        value = aggregation.getValue(context, col);
      }
    } else {
      value = aggregation.getValue(context, col);
    }
    // The temporary selection is released before the result is converted, on every path.
    context.release();
    // A null value counts as 0. A non-numeric value is reported with its column class and also
    // yields 0.
    if (value == null) {
      return 0;
    } else if (value instanceof Number) {
      return ((Number)value).doubleValue();
    } else {
      Class<?> klass = model.getSourceModel().getColumnClass(col);
      ErrorReporter2.report(FilterStatsModel.logPrefix+klass);
      return 0;
    }
  }

  private static String fallbackName;

  /**
   * ORs together the filters of all given keys, each of which must be an `ItemKey` that is a
   * `Slot` or `SlotGroup`; returns null while empty.
   */
  public AbstractCachedBitSet buildFilter(Set keys) {
    String fallbackName = getFallbackName();
    
    if (empty) {
      return null;
    }
    OrFilter2 filter = new OrFilter2();
    for (Iterator iter = keys.iterator(); iter.hasNext();) {
      ItemKey key = (ItemKey)iter.next();
      AbstractCachedBitSet item = getFilterOf(key);
      filter.add(item);
      if(fallbackName != null) {
        break;
      }
    }
    return filter;
  }

  /**
   * Groups resolve to their builder's result filter and single slots to their stat's cursor
   * filter.
   */
  public AbstractCachedBitSet getFilterOf(ItemKey key) {
    if (empty) {
      return null;
    }
    if (key instanceof SlotGroup) {
      return getBucketStat((SlotGroup)key).result;
    } else {
      return getItemStat((Slot)key).cursor;
    }
  }
  
  /**
   * Tests the source model's selected row against the key's selected set from the last `recount`.
   * A negative selected index on the model means nothing is selected, so the answer is false.
   */
  public boolean isSelected(ItemKey key) {
    if (empty) {
      return false;
    }
    if (model.getSelectedIndex() < 0) {
      return false;
    }
    int index = model.getSourceModel().getSelectedIndex();
    if (key instanceof SlotGroup) {
      return getBucketStat((SlotGroup)key).selected.get(index);
    } else {
      return getItemStat((Slot)key).selected.get(index);
    }
  }

  private static final String logPrefix;

  public void setEmpty(boolean empty) {
    this.empty = empty;
  }
  public boolean isEmpty() {
    return empty;
  }
  
  /**
   * Read from the host's binding spec on every call, so a changed spec takes effect on the next
   * summary.
   */
  public int getColumnIndex() {
    return host.binding.getSpec().getColumnIndex();
  }
  
  public int getSecondColumnIndex() {
    return host.binding.getSpec().getSecondColumnIndex();
  }
  
  public AbstractAttribute getAggregator() {
    return host.binding.getSpec().getAggregator();
  }
  
  /**
   * Maps stored keys to item names and drops keys with no name. Null means the property is unset,
   * which differs from an empty array.
   */
  private String[] loadNames(NodeProperty prop) {
    String fallbackName = getFallbackName();
    
    NamedItemList itemList = NamedItemList.getForFile(model, true);
    StringList sl = (StringList)prop.getValueFor(view);
    if (sl == null) {
      return null;
    }
    ArrayList keys = sl.toArrayList();
    ArrayList out = new ArrayList();
    for (int i = 0; i < keys.size(); i++) {
      String key = (String)keys.get(i);
      String name = itemList.getItemName(key);
      if (name != null) {
        out.add(name);
      }
      if(fallbackName != null) {
        break;
      }
    }
    String[] array = (String[])out.toArray(new String[out.size()]);
    return array;
  }
  
  /**
   * Uses the stored order if any, otherwise at most the first five list names, e.g. eight names
   * give the first five. The names are then sorted against the default names.
   */
  public String[] getOrderedNames() {
    NamedItemList itemList = NamedItemList.getForFile(model, true);
    String[] names = loadNames(SettingKeys.ORDER);
    if (names == null) {
      names = itemList.getNames();
      if (names.length > 5) {
        String[] trimmed = new String[5];
        System.arraycopy(names, 0, trimmed, 0, 5);
        names = trimmed;
      }
    }
    List defaults = Arrays.asList(getDefaultNames());
    Arrays.sort(names, new OrderComparator(this, defaults));
    return names;
  }
  
  public void saveOrder(String[] array) {
    SettingKeys.ORDER.store(view, new StringList(array));
  }
  
  /**
   * Stored defaults come first, followed by the remaining list names in list order. For example,
   * list [A, B, C] with defaults [C] gives [C, A, B].
   */
  public String[] getDefaultNames() {
    String[] defaults = loadNames(SettingKeys.DEFAULT_NAMES);
    if (defaults == null) {
      return NamedItemList.getForFile(model, true).getNames();
    }
    ArrayList all = new ArrayList(Arrays.asList(NamedItemList.getForFile(model, true).getNames()));
    ArrayList out = new ArrayList(Arrays.asList(defaults));
    all.removeAll(out);
    out.addAll(all);
    return (String[])out.toArray(new String[out.size()]);
  }
  
  public void saveDefaultNames(String[] array) {
    SettingKeys.DEFAULT_NAMES.store(view, new StringList(array));
  }

  /**
   * Falls back to the locale default when no column is selected or the field's metadata carries no
   * format of its own.
   */
  public void initFormat() {
    this.numberFormat = LocaleNumberFormats.getDefault().format;
    int selectedColumn = getColumnIndex();
    if (selectedColumn < 0) {
      return; // nothing to do, the default NumberFormat will be used
    }
    if (view.getModel().getFieldMeta(selectedColumn).getMeta().hasFormat()) {
      this.numberFormat = view.getModel().getFieldMeta(selectedColumn)
          .getFormat();
    }
  }

  public NumberFormat getNumberFormat() {
    if (numberFormat == null) {
      initFormat();
    }
    // The holder is per-thread, so each thread gets its own format instance.
    return numberFormat.get();
  }

  public static void setFallbackName(String s) {
    fallbackName = s;
  }

  public static String getFallbackName() {
    return fallbackName;
  }

  // Restores a string constant stored in encoded form.
  private static String decode(String encoded) {
    // Empty input returns early because the do-while would otherwise touch `chars[0]`.
    if (encoded.isEmpty()) return encoded;
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 28;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 18;
          break;
        case 3:
          mask = 104;
          break;
        case 4:
          mask = 126;
          break;
        case 5:
          mask = 45;
          break;
        default:
          mask = 95;
          break;
      }
      chars[i] = (char) (chars[i] ^ (35 ^ mask));
      i++;
    } while (i < chars.length);
    // Interned so equal constants share one instance.
    return new String(chars).intern();
  }

  static {
    if (getFallbackName() != null) {
      setFallbackName("");
    }
    logPrefix = decode("");
    // A fresh object, so no value a caller passes can match it by identity.
    emptyMarker = new Object();
  }
}
