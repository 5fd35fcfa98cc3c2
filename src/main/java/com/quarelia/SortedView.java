package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.MergeSorter;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDumper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SortedView extends AbstractCachedTable {

  private static final boolean verbose = false;

  private final List<Slot> entries = (new ArrayList<Slot>());

  private int[] order;

  private int[] positions;

  private final MultiColumnComparator sorter;

  private boolean pending = (false);

  private boolean stale = (false);

  public static final OrderedName orderColumn;

  int rankOf(Slot slot) {
    return entries.size() - entries.indexOf(slot);
  }

  public SortedView(final DataTable2 table) {
    super(table);
    sorter = null;
    rebuildOrder();
  }

  public SortedView(final DataTable2 table, final String column) {
    this(table, new String[] { column }, new boolean[] { true }, table.getSink());
  }

  public SortedView(final DataTable2 table, final String[] columns, final boolean[] asc, final BindingSink sink) {
    this(table, columns, asc, sink, true);
  }

  public SortedView(final DataTable2 table, final String[] columns, final boolean[] asc, final BindingSink sink, final boolean excludeMissing) {
    this(table, columns, asc, sink, excludeMissing, null);
  }

  public SortedView(final DataTable2 table, final String[] columns, final boolean[] asc, final BindingSink sink, final boolean excludeMissing, final MultiColumnComparator sorter) {

    super(table, sink);
    this.sorter = sorter;

    if (!applySortKeys(columns, asc, false, true, excludeMissing)) {
      rebuildOrder();
    }

  }

  @Override
  public boolean isFull() {
    return false;
  }

  @Override
  public boolean isUnchanged() {
    return true;
  }

  public boolean applySortKeys(final String[] columns, final boolean[] asc, final boolean dispatch, final boolean rebuild) {
    return applySortKeys(columns, asc, dispatch, rebuild, true);
  }

  public boolean applySortKeys(final String[] columns, final boolean[] asc, final boolean dispatch, final boolean rebuild, final boolean excludeMissing) {
    final ArrayList<Slot> cloneEntries = new ArrayList<Slot>(entries);
    entries.clear();
    for (int i = columns.length - 1; i >= 0; i--) {
      final int slot = columnIndexOf(columns[i]);
      if (slot >= 0) {
        entries.add(new Slot(this, slot, asc[i]));
      } else if (!excludeMissing) {
        throw new IllegalArgumentException(SortedView.strings[3] + columns[i]);
      }
    }
    if (cloneEntries.equals(entries))
      return false;
    invalidateValues();
    if (rebuild) {
      rebuildOrder();
    }
    if (dispatch) {
      getSink().submit(ChangeEvent2.excludedItems(this));
    }
    return true;
  }

  /** As the overload with column names, with the sort columns given by their indices. */
  public boolean applySortKeys(final int[] columns, final boolean[] asc, final boolean dispatch, final boolean rebuild) {
    final ArrayList<Slot> cloneEntries = new ArrayList<Slot>(entries);
    entries.clear();
    for (int i = columns.length - 1; i >= 0; i--) {
      entries.add(new Slot(this, columns[i], asc[i]));
    }
    if (cloneEntries.equals(entries))
      return false;
    invalidateValues();
    if (rebuild) {
      rebuildOrder();
    }
    if (dispatch) {
      getSink().submit(ChangeEvent2.excludedItems(this));
    }
    return true;
  }

  public void setSortKeys(final String[] sortKeys, final boolean[] asc) {
    if (!(applySortKeys(sortKeys, asc, false, false))) {
      return;
    }
    markPending();
    stale = true;
  }

  @SuppressWarnings("unchecked")
  private void rebuildOrder() {

    clearCache();
    invalidateValues();
    stale = false;
    pending = false;

    if (entries.isEmpty()) {
      return;
    }

    final int rowCount = getModel().getType();

    if ((entries.size() == 1) && (sorter == null)) {

      final boolean asc = entries.get(0).active;
      if (order == null || order.length != rowCount) {
        order = new int[rowCount];
        positions = new int[rowCount];
      }

      final int slot = entries.get(0).slot;
      final AbstractNode node = getModel().getRow(slot);
      final DataModel sortIndices = node.getValueStore();
      final int[] indices = sortIndices.getOrder();

      if (asc) {
        for (int row = 0; row < rowCount; row++) {
          final int rowIndex = indices[row];
          order[row] = rowIndex;
          positions[rowIndex] = row;
        }
      } else {
        for (int row = 0; row < rowCount; row++) {
          final int rowIndex = indices[row];
          final int modelRow = (rowCount - 1) - row;
          order[modelRow] = rowIndex;
          positions[rowIndex] = modelRow;
        }
      }

    } else {

      if (order == null || order.length != rowCount) {
        order = new int[rowCount];
        positions = new int[rowCount];
      }
      for (int i = 0; i < rowCount; i++) {
        order[i] = i;
      }
      MultiColumnComparator sorter2 = sorter;
      if (sorter2 == null) {
        sorter2 = new MultiColumnComparator(getModel());
      }
      sorter2.sortKeys = (entries);
      MergeSorter.sort(order, sorter2);

      for (int i = 0; i < order.length; i++) {
        final int j = order[i];
        positions[j] = i;
      }
    }

  }

  public boolean isPending() {
    return pending;
  }

  public boolean isStale() {
    return stale;
  }

  public void markPending() {
    if (entries.isEmpty())
      return;
    pending = true;
  }

  public void refreshIfStale() {
    if (!isStale())
      return;
    rebuildOrder();
    getSink().submit(ChangeEvent2.excludedItems(this));
  }

  @Override
  public ChangeEvent2 applyFilter(final ChangeEvent2 event) {
    return filter(event);
  }

  /** Derives this view's change from its source's change; views that refilter on their own changes override it. */
  public ChangeEvent2 filter(final ChangeEvent2 event) {
    return deriveView(event, false);
  }

  protected ChangeEvent2 deriveView(final ChangeEvent2 event, boolean rebuild) {
    int flag = RowSelection2.getOffset();

    if (event.getSource() == this) {
      markPending();
    }

    if (event.isFor(SortedView.orderColumn) && pending) {
      pending = false;
      if (stale) {
        stale = false;
        rebuild = true;
      }
    }

    boolean changeMatched = false;
    if ((event.getKind() == 2) || (event.getKind() == (2 | 0x10))) {

      if (event.isBatch() && isPending() && !entries.isEmpty()) {

        final HashSet selectedRowsCopy = SelectionCopier.getVisibleIndices(this, event);

        if (reorderBy(event) && !entries.isEmpty()) {
          stale = true;
        }

        if (rebuild) {
          rebuildOrder();
        } else {
          clearCache();
        }

        return SelectionCopier.copyState(this, event, false, !entries.isEmpty(), selectedRowsCopy);
      }
    }

    if (event.isReset()) {
      rebuildOrder();
      final ChangeEvent2 resultEvent = SelectionCopier.copyStateFor(this, event, changeMatched, !entries.isEmpty());
      resultEvent.dispatch();
      return resultEvent;
    }

    final ChangeEvent2 resultEvent = SelectionCopier.copyStateFor(this, event, changeMatched, !entries.isEmpty());

    final boolean structural = event.isStructural();
    boolean changeApplies = structural;
    if (!changeApplies) {
      for (int i = 0, n = entries.size(); i < n; i++) {
        final Slot entry = entries.get(i);
        if (event.hasItem(entry.slot) || event.matches(FilterFlags.ROW_FILTER, event.getRange(), entry.slot) || event.matches(FilterFlags.COLUMN_FILTER, event.getRange(), entry.slot) || event.matches(FilterFlags.CELL_FILTER, event.getRange(), entry.slot) || event.matches(FilterFlags.SELECTION_FILTER, event.getRange(), entry.slot)) {
          changeApplies = true;
          break;
        }
      }
    }

    applyChange(event);

    if (!changeApplies) {
      if (!rebuild) {
        return resultEvent;
      }
      rebuildOrder();
      resultEvent.dispatch();
      return resultEvent;
    }

    if (!rebuild && !event.isStructural() && isPending() && !event.isFor(com.quarelia.ProjectRegistry.RIGHT_TAG)) {

      stale = true;

      return resultEvent;
    }

    rebuildOrder();

    resultEvent.dispatch();
    if (Bean.getRegistryInstance() == null) {
      flag++;
      RowSelection2.setIndex(flag);
    }
    return resultEvent;
  }

  private boolean reorderBy(final ChangeEvent2 event) {
    final int count = order.length;

    // 1. Create old row nodes
    NodeState oldFirstState = null;
    NodeState oldLastState = null;
    final HashMap<Integer, NodeState> stateMap = new HashMap<Integer, NodeState>();
    for (int i = 0; i < count; i++) {
      final NodeState state = new NodeState(this, oldLastState);
      if (oldFirstState == null) {
        oldFirstState = state;
      }
      stateMap.put(new Integer(i), state);
      oldLastState = state;
    }

    final HashMap<Integer, ExpandableNode> nodeMap = new HashMap<Integer, ExpandableNode>();
    ExpandableNode firstNode = null;
    ExpandableNode lastNode = null;

    for (int i = 0; i < count; i++) {
      final int index = positions[i];
      final NodeState state = stateMap.get(new Integer(index));
      final ExpandableNode node = new ExpandableNode(this, lastNode);

      if (firstNode == null) {
        firstNode = node;
      }
      state.node = node;
      node.state = state;

      nodeMap.put(new Integer(i), node);
      lastNode = node;
    }

    // 2. Remove changed rows
    final ArrayList<Integer> changedRows = new ArrayList<Integer>(event.getChangedIndices());
    for (final Integer row : changedRows) {

      final ExpandableNode node = nodeMap.get(row);
      final NodeState state = node.state;
      if (node == firstNode) {
        firstNode = (ExpandableNode) node.next;
        if (firstNode != null) {
          firstNode.prev = null;
        }
      } else {
        node.unlink();
      }

      if (state == oldFirstState) {
        oldFirstState = (NodeState) state.next;
        if (oldFirstState != null) {
          oldFirstState.prev = null;
        }
      } else {
        state.unlink();
      }
    }

    // 3. Add row entries for added rows.
    final ArrayList<Integer> added = new ArrayList<Integer>(event.getAddedIndices());

    final boolean selectionInvalidated = !added.isEmpty();

    Collections.sort(added);
    int sliced = 0;
    int nextAdd = -1;
    if (added.size() > 0) {
      nextAdd = (int) added.remove(0);
    }

    int nextIndex = 0;
    ExpandableNode row;
    ExpandableNode prevRow = null;
    for (row = firstNode; row != null;) {

      while (nextAdd == nextIndex) {

        ExpandableNode newRow;
        if (row == firstNode) {
          firstNode = newRow = row.createChild();
        } else {
          newRow = row.createChild();
        }

        NodeState newState;
        if (row.state == oldFirstState) {
          newState = oldFirstState = row.state.createChild();
        } else {
          newState = row.state.createChild();
        }

        newRow.state = newState;
        newState.node = newRow;

        newRow.index = nextIndex++;
        sliced++;

        if (added.size() > 0) {
          nextAdd = added.remove(0);
        } else {
          nextAdd = -1;
        }
      }

      row.index = nextIndex++;
      prevRow = row;
      sliced++;
      row = (ExpandableNode) row.next;
    }
    nextIndex = sliced + added.size();

    final int[] newOrder = new int[nextIndex + (nextAdd >= 0 ? 1 : 0)];
    int i = 0;
    NodeState prevState = null;
    for (NodeState state = oldFirstState; state != null;) {

      row = state.node;
      newOrder[i++] = row.index;
      prevState = state;
      state = (NodeState) state.next;
    }

    while (nextAdd >= 0) {

      if (prevState == null) {

        prevState = new NodeState(this, null);
        prevRow = new ExpandableNode(this, null);
      } else {

        prevState = new NodeState(this, prevState);
        prevRow = new ExpandableNode(this, prevRow);
      }

      prevState.node = prevRow;
      prevRow.state = prevState;

      newOrder[i++] = nextAdd;
      if (added.size() > 0) {
        nextAdd = added.remove(0);
      } else {
        nextAdd = -1;
      }
    }

    order = newOrder;
    positions = new int[order.length];
    for (i = 0; i < order.length; i++) {
      final int j = order[i];
      positions[j] = i;
    }
    invalidateValues();

    return selectionInvalidated;
  }

  @Override
  public String describe() {
    return Messages.format(SortedView.strings[0], new Object[] { getModel().describe() });
  }

  @Override
  public int getCount() {
    return getModel().getCount();
  }

  @Override
  public int getType() {
    return getModel().getType();
  }

  @Override
  protected int[] computeValues() {
    if (entries.isEmpty()) {
      final int[] values = new int[getModel().getType()];
      for (int i = 0; i < values.length; i++) {
        values[i] = i;
      }
      return values;
    } else {
      final int[] values = new int[order.length];
      for (int i = 0; i < values.length; i++) {
        values[i] = order[i];
      }
      return values;
    }
  }

  @Override
  public AbstractNode getRow(final int index) {
    if (entries.isEmpty())
      return getModel().getRow(toSource(index));
    return super.getRow(index);
  }

  @Override
  public int mapIndexOut(final int rowIndex) {
    if (entries.isEmpty())
      return rowIndex;
    if ((rowIndex < 0) || (rowIndex >= order.length))
      return -1;
    return order[rowIndex];
  }

  @Override
  public int countBefore(final int key) {
    if (entries.isEmpty())
      return key;
    if ((key < 0) || (key >= positions.length))
      return -1;
    return positions[key];
  }

  @Override
  public int toSource(final int targetIndex) {
    return targetIndex;
  }

  @Override
  public int toTarget(final int sourceIndex) {
    return sourceIndex;
  }

  @Override
  public void setLabel(final String label) {
    super.setLabel(label);

    ObjectDumper.dump(label, SortedView.strings[4], order);
    ObjectDumper.dump(label, SortedView.strings[2], positions);
  }

  private static final String[] strings;

  // Decodes the encrypted string table in chunks, each prefixed by its length.
  static {
    final String[] decoded = new String[5];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\n';
    int pos = -1;
    if (blob.length() == 0) {
      strings = decoded;
      orderColumn = new OrderedName(strings[1]);
    } else nextBlob: while (true) {
      int key = 117;
      pos++;
      String chunk = blob.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        final char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          final int salt;
          switch (j % 7) {
          case 0:
            salt = 61;
            break;
          case 1:
            salt = 57;
            break;
          case 2:
            salt = 24;
            break;
          case 3:
            salt = 68;
            break;
          case 4:
            salt = 9;
            break;
          case 5:
            salt = 31;
            break;
          default:
            salt = 2;
            break;
          }
          chars[j] = (char) (chars[j] ^ (key ^ salt));
          j++;
        } while (j < chars.length);
        final String value = new String(chars).intern();
        switch (stage) {
        case 0:
          decoded[count++] = value;
          if ((pos += chunkLength) < blobLength) {
            chunkLength = blob.charAt(pos);
            break;
          }
          strings = decoded;
          orderColumn = new OrderedName(strings[1]);
          break nextBlob;
        default:
          decoded[count++] = value;
          if ((pos += chunkLength) < blobLength) {
            chunkLength = blob.charAt(pos);
            continue nextBlob;
          }
          blob = "";
          blobLength = "".length();
          chunkLength = '\u000f';
          pos = -1;
          break;
        }
        key = 66;
        pos++;
        chunk = blob.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

} // SortedView
