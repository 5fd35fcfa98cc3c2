/*
 * Editor node over a subset of its owner's string column, where indices picks the owner rows.
 * build derives four cached arrays from the owner: row names, the owner's keys that these rows
 * use, each row's key position, and each key's first row. Because build tests only names, onReset
 * forces a full rebuild just by nulling names. getSheet lazily opens a session on the owner's
 * sheet, but only while the binding's input is visible. Comparisons and range lookups work on the
 * cached key positions.
 */
package com.quarelia;

import com.quarelia.util.ObjectDumper;
import com.quarelia.util.Task2;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EditorNode extends AbstractEditorNode implements Editor {

  /**
   * Created on the first getSheet call while the input is visible, and dropped by onReset.
   */
  private StringIndex session = null;

  /** This node's rows of the owner's column, taken by {@link #build()} and dropped on a reset. */
  private String[] names = null;
  /**
   * Owner keys used by at least one row, in the owner's order; no duplicates when compared with
   * case.
   */
  private String[] keys = null;
  /**
   * For each row, the position of its name in keys, or -1 if the owner has no such key.
   */
  private int[] order = null;
  /**
   * For each key, the first row that uses it. After build, every entry is a row index, because
   * each kept key came from some row's name.
   */
  private int[] firstRows = null;

  EditorNode(AbstractNode binding, Editor owner, int[] indices, boolean flags) {
    super(binding, owner, indices, flags);
  }

  @Override
  public AbstractEditorNode newChild(AbstractNode binding, int[] indices, boolean flags) {
    return new EditorNode(binding, this, indices, flags);
  }

  @Override
  public boolean isModified() {
    // True whenever the binding's input is visible; getSheet depends on it.
    return binding.getInput().isVisible();
  }

  @Override
  public void onReset() {
    super.onReset();
    session = null;
    // Only names needs nulling, because build checks only names before rebuilding keys, order and
    // firstRows as well.
    names = null;
  }

  @Override
  public StringIndex getSheet() {
    // No session exists while the input is hidden.
    if (!isModified()) {
      return null;
    }
    if (session == null) {
      // Built once from the owner's sheet with the grandparent, this node's double values, indices
      // and flag, then reused until onReset.
      session = owner.getSheet().createSession(binding.getGrandparent(), getDoubleValues(), indices, flag);
    }
    return session;
  }

  @Override
  public void clear() {
    System.err.println();
    super.clear();
    // Called for its side effect of creating the session, so there is something to dump when the
    // input is visible.
    getSheet();
    if (session != null) {
      session.dump();
    }
  }

  @Override
  public void clearCacheIfAux() {
    super.clearCacheIfAux();
    // Also drops the cached arrays and the session.
    onReset();
  }

  private static final String TAG;
  static {
    // XOR-encoded string
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length != 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 55;
          break;
        case 1:
          mask = 67;
          break;
        case 2:
          mask = 29;
          break;
        case 3:
          mask = 48;
          break;
        case 4:
          mask = 62;
          break;
        case 5:
          mask = 4;
          break;
        default:
          mask = 12;
          break;
      }
      chars[index] = (char) (chars[index] ^ (30 ^ mask));
      index++;
    } while (index < chars.length);
    TAG = new String(chars).intern();
  }

  @Override
  public NodeModel createModel() {
    return new EditorSheet(this);
  }

  @Override
  public void accept(String udpate) {
    super.accept(udpate);
    // Passes the session as it currently stands, which is null until getSheet has created one.
    ObjectDumper.dump(udpate, TAG, session);
  }

  /**
   * Takes this node's rows (its indices) of the owner's column: their names, the owner's keys that they use (in the
   * owner's sorted order), each row's key (negative where the owner has none) and each key's first row.
   */
  private synchronized void build() {
    // A non-null names means the four arrays are complete. The method is synchronized, so
    // concurrent first calls build them once.
    if (names != null) {
      return;
    }
    final String[] all = owner.getNames();
    final String[] rowNames = new String[indices.length];
    final Map<String, Integer> keyIndex = new HashMap<>();
    for (int i = 0; i < indices.length; i++) {
      rowNames[i] = all[indices[i]];
      // Each row name is marked -1, meaning wanted but not yet placed. Repeated names share one
      // map entry.
      keyIndex.put(rowNames[i], -1);
    }
    int count = 0;
    final String[] ownerKeys = owner.getDescriptions();
    final String[] used = new String[ownerKeys.length];
    for (String key : ownerKeys) {
      // A key is placed only the first time it appears. Rows {"b","a","b"} with owner keys
      // {"a","b","c"} give used {"a","b"}, and "c" is skipped.
      if (keyIndex.containsKey(key) && keyIndex.get(key) < 0) {
        keyIndex.put(key, count);
        used[count++] = key;
      }
    }
    final int[] rowKeys = new int[rowNames.length];
    final int[] keyRows = new int[count];
    Arrays.fill(keyRows, -1);
    for (int i = 0; i < rowNames.length; i++) {
      rowKeys[i] = keyIndex.get(rowNames[i]);
      // Continuing that example: rowKeys becomes {1,0,1}, and keyRows becomes {1,0}.
      if (rowKeys[i] >= 0 && keyRows[rowKeys[i]] < 0) {
        keyRows[rowKeys[i]] = i;
      }
    }
    keys = Arrays.copyOf(used, count);
    order = rowKeys;
    firstRows = keyRows;
    // names is set last because it is the marker that the other three arrays are ready.
    names = rowNames;
  }

  @Override
  public String[] getNames() {
    build();
    return names;
  }

  @Override
  public String[] getDescriptions() {
    build();
    return keys;
  }

  @Override
  public int getColumnCount() {
    return indices.length;
  }

  @Override
  public String getNameAt(int idx) {
    return getNames()[idx];
  }

  @Override
  public int getOffset(int rowIndexA, int rowIndexB) {
    final String[] values = getNames();
    final String a = values[rowIndexA];
    final String b = values[rowIndexB];
    // Reference equality covers the same instance and the case where both are null.
    if (a == b) {
      return 0;
    }
    // A null name sorts before any non-null one.
    if (a == null) {
      return -1;
    }
    if (b == null) {
      return 1;
    }
    // Names that differ only in case compare equal, even though they may sit at different key
    // positions.
    if (a.equalsIgnoreCase(b)) {
      return 0;
    }
    // Otherwise rows compare by key position. With order {1,0,1}, getOffset(0,1) is 1; a row whose
    // name has no owner key (-1) sorts before all others.
    return order[rowIndexA] - order[rowIndexB];
  }

  @Override
  public Comparator getComparator() {
    return binding.getInput().getComparator();
  }

  @Override
  public int[] sortIndices(String name, int[] into) {
    final String[] sorted = getDescriptions();
    int index = -1;
    // The scan stops at the first key equal to name ignoring case.
    for (int i = 0; i < sorted.length && index < 0; i++) {
      if (AbstractDataModel.equalsIgnoreCase(sorted[i], name)) {
        index = i;
      }
    }
    // An unknown name gives -1 in both slots.
    if (index < 0) {
      if (into == null) {
        into = new int[2];
      }
      into[0] = index;
      into[1] = index;
      return into;
    }
    return mapIndexes(index, into);
  }

  @Override
  public int[] remapIndexes(int row, int[] into) {
    // The row is converted to its key position before widening.
    return mapIndexes(getOrder()[row], into);
  }

  /** The range of keys equal to the given one (ignoring case), as a sorted index widens it. */
  @Override
  public int[] mapIndexes(int index, int[] into) {
    final String[] sorted = getDescriptions();
    final String value = sorted[index];
    int start = index;
    // Keys can repeat when case is ignored: keys {"A","a","b"} with index 1 give [0,1].
    while (start > 0 && AbstractDataModel.equalsIgnoreCase(sorted[start - 1], value)) {
      start--;
    }
    int end = index;
    while (end < sorted.length - 1 && AbstractDataModel.equalsIgnoreCase(sorted[end + 1], value)) {
      end++;
    }
    // A caller-supplied array is reused and needs at least two slots.
    if (into == null) {
      into = new int[2];
    }
    into[0] = start;
    into[1] = end;
    return into;
  }

  @Override
  public Class getType() {
    return binding.getType();
  }

  @Override
  public String getTitle() {
    return binding.getName();
  }

  @Override
  public Object getData() {
    // Data is the per-row names, and the key is the sorted keys, matching the getOffset and
    // mapIndexes pair.
    return getNames();
  }

  @Override
  public Object getKey() {
    return getDescriptions();
  }

  @Override
  public int[] getIndexes() {
    build();
    return firstRows;
  }

  @Override
  public int[] getOrder() {
    build();
    return order;
  }

  @Override
  public String getDescription() {
    return owner.getDescription();
  }

  @Override
  public ArrayModel getFilter() {
    return new ColumnModel(this);
  }

  @Override
  public List<Task2> getRows() {
    // Rows come from the owner unchanged.
    return owner.getRows();
  }

  @Override
  public BitSet getBits(int row0, int row1) {
    return AbstractDataModel.buildBitSet(this, row0, row1);
  }

}
