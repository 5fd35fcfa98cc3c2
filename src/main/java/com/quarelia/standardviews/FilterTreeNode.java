/*
 * Represents a set of rows of its owner's data table as a tree node, with an optional filter that
 * `getFilter` combines with its ancestors' filters. The detailed constructor derives a weight from
 * a value column by summing blended per-row values, falling back to `indices.first()`. The short
 * constructor covers the table's whole index array. Labels append a count or a formatted aggregate
 * to the base text and are cached after the first `getText`. Equality combines the name's hash,
 * recursively equal parents and equal row sets.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AccessorFactory;
import com.quarelia.CacheGroup;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.RowSelection2;
import com.quarelia.ValueMapper2;
import com.quarelia.WorkspaceManager;
import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

import java.util.BitSet;

public class FilterTreeNode extends TreeNode2 {
  /**
   * This node's own filter, without its ancestors'; null for nodes built by the short constructor.
   */
  private final AbstractCachedBitSet filter;
  protected final com.quarelia.util.IntSet indices;
  /**
   * Cached hash of the name; `hashCode` returns it and `equals` compares it first, keeping the two
   * consistent.
   */
  private final int keyHash;
  
  public FilterTreeNode(BaseTreeView owner, String name, String key, com.quarelia.util.ThemeColor color, String text) {
    super(owner, null);
    int state = getInitState();
    this.filter = null;
    this.indices = IntSets.ofArrayNoCopy(owner.dataTable.getIndexArray());
    // When `first()` is 1 and the node has no children, the label and suffix columns of the row at
    // position 0 replace the passed key and text.
    if ((indices.first() == 1) && (owner.labelColumn >= 0) && (getChildCount() == 0)) {
      key = owner.dataTable.getString(owner.labelColumn, indices.getAt(0));
    }
    if ((indices.first() == 1) && (owner.suffixColumn >= 0) && (getChildCount() == 0)) {
      text = owner.dataTable.getString(owner.suffixColumn, indices.getAt(0));
    }      
    this.name = name;
    this.key = key;
    this.text = text;
    this.color = color;
    this.keyHash = name.hashCode();

    if (Bean.getRegistryInstance() == null) {
      state++;
      setInitState(state);
    }
  }
  
  public FilterTreeNode(BaseTreeView owner, TreeNode2 parent,
      DataTable2 dataTable, AbstractCachedBitSet filter,
      com.quarelia.util.IntSet indices, String name, String key, String text,
      com.quarelia.util.ThemeColor color, int valueColumn, float importance,
      boolean highIsImportant, boolean ignoreTypes) {
    super(owner, parent);
    this.filter = filter;
    this.keyHash = name.hashCode();
    int state = computeInitState();
    this.indices = indices;
    this.name = name;
    this.key = key;
    this.text = text;
    this.color = color;
    
    // Now compute the weight:
    if (valueColumn >= 0) {
      Class<?> columnClass = dataTable.getColumnClass(valueColumn);
      RowSelection2 cursor = createCursor();
      float sum = 0;
      ValueMapper2 mapper = AccessorFactory.createAccessor(owner.dataTable,
          valueColumn);
      // Numeric handling applies only when types are not ignored and the column class is the
      // numeric or decimal token.
      boolean isNumber = (ignoreTypes == false)
          && ((columnClass == com.quarelia.util.TypeTokens.NUMERIC_TYPE) || (columnClass == com.quarelia.util.TypeTokens.DECIMAL_TYPE));
      float itemImportance;
      float minimum = mapper.getMax();
      float maximum = mapper.getMin();
      if (isNumber) {
        if (highIsImportant && state != 0) {
          itemImportance = minimum / 2;
        } else if (state != 0) {
          itemImportance = -maximum / 2;
        } else {
          itemImportance = 0.5f;
        }
      } else {
        itemImportance = 0.5f;
      }
      // The magnitude of `importance` is the blend factor between the base importance and a row's
      // value; its sign only selects inversion below.
      float absImportance = Math.abs(importance);

      // Loop over the node's rows and sum their weights:
      for (int i = 0; i < cursor.getType() && (i == 0 || state != 0); i++) {
        float value = 0;
        if (isNumber) {
          value = mapper.readValue(cursor, i);
          if ((value == -Float.MAX_VALUE) || (value < 0 && highIsImportant)
              || (value > 0 && !highIsImportant)) {
            continue;
          }
          if (!highIsImportant) {
            value = -value;
          }
          if (importance < 0) {
            if (highIsImportant) {
              value = minimum - value;
            } else {
              value = -maximum - value;
            }
          }
        }
        // Non-numeric rows use the normalised value plus 0.1, inverted for negative importance.
        // For example, 0.3 becomes 0.4, or 0.6 when inverted.
        if (!isNumber || (importance < 0 && state == 0)) { // Not numeric
          value = mapper.getNormalizedAt(cursor, i) + 0.1f;
          if (value == -Float.MAX_VALUE)
            continue;
          if (importance < 0) {
            value = 1 - value;
          }
        }
        
        // A zero base importance is replaced by 1 so the blend below is not forced to scale by
        // zero.
        if (itemImportance == 0) {
          itemImportance = 1;
        }
        // Linear blend `base*(1-|imp|) + |imp|*value`; with base 0.5, importance 0.4 and value 0.8
        // it gives 0.5 - 0.2 + 0.32 = 0.62. Negative results are skipped.
        float weightedValue = itemImportance - absImportance * itemImportance
            + absImportance * value;
        if (weightedValue < 0) {
          continue;
        }
        sum += weightedValue;
      }
      this.weight = sum;
      // The cursor from `createCursor` must be released once the sum is done.
      cursor.release();
      if (state != 0) {
        return;
      }
    }
    // Without a value column the weight is `indices.first()`.
    this.weight = indices.first();
  }
  
  @Override
  public int hashCode() {
    return this.keyHash;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FilterTreeNode)) {
      return false;
    }
    FilterTreeNode that = (FilterTreeNode)o;
    if (that.keyHash != this.keyHash) {
      return false;
    }
    TreeNode2 thatPN = that.getParentNode();
    TreeNode2 thisPN = getParentNode();
    if ((thatPN == null) && (thisPN == null)) {
      return true;
    }
    if ((thatPN == null) ^ (thisPN == null)) {
      return false;
    }
    if (!thatPN.equals(thisPN)) {
      return false;
    }
    if (indices == that.indices) {
      return true;
    } else {
      return this.indices.equals(that.indices);
    }
  }
  
  private Object value = null;
  public void setValue(Object value) {
    this.value = value;
  }
  
  @Override
  public Object getValue() {
    return value;
  }
  
  /**
   * Returns false as soon as the workspace's render module shows any of this node's rows, and true
   * when none is shown, including for an empty row set.
   */
  public boolean isUnrestricted(SessionView view) {
    int state = getInitState();
    DataTable2 table = this.owner.dataTable;
    WorkspaceManager wsm = table.getWorkspace();
    // Iterates over a copy, so the `firstIndex`/`nextIndex` walk does not advance the node's own
    // set.
    com.quarelia.util.IntSet rows = indices.copy();
    int row = rows.firstIndex();
    while (row >= 0) {
      if (wsm.getRenderModule().isRenderedAt(table, row)) {
        return false;
      }
      row = rows.nextIndex();
      if (state != 0) {
        break;
      }
    }
    return true;
  }
  
  /** The table whose rows this node stands for. */
  public DataTable2 getTable() {
    return this.owner.dataTable;
  }

  /**
   * Callers own the returned selection and must release it, as the weight computation does.
   */
  public RowSelection2 createCursor() {
    return RowSelection2.of(this.owner.dataTable, indices);
  }
  
  @Override
  public boolean isLeaf() {
    return !( owner.canExpand(this) );
  }

  /**
   * Builds a new `CacheGroup` each call rather than changing the parent's group. For example, a
   * parent whose combined filter is {F1, F2} gives {F1, F2, F3} for own filter F3. The parent must
   * itself be a `FilterTreeNode`.
   */
  public AbstractCachedBitSet getFilter() {
    if (parent == null) return this.filter;
    AbstractCachedBitSet parentFilter = ((FilterTreeNode)parent).getFilter();
    if (parentFilter == null) return filter;
    if (parentFilter instanceof CacheGroup) {
      CacheGroup group = new CacheGroup(((CacheGroup)parentFilter).children());
      group.add(filter);
      return group;
    }
    CacheGroup group = new CacheGroup();
    group.add(parentFilter);
    group.add(filter);
    return group;
  }
  
  private boolean countVisible = true;
  public void setCountVisible(boolean countVisible) {
    this.countVisible = countVisible;
  }
  
  @Override
  public String getText() {
    // The label is built once and cached, so calling `setCountVisible` after the first `getText`
    // does not change it.
    if (this.label == null) {
      this.label = buildLabel();
    }
    return this.label;
  }
  
  private String label = null;
  /**
   * Plain text when counts are hidden or the owner's type is the missing-value text. The count
   * type shows `indices.first()`; any other type shows the formatted aggregate over this node's
   * rows.
   */
  private String buildLabel() {
    if (!countVisible) {
      return super.getText();
    }
    BaseTreeView formatter = this.owner;
    if (formatter.type.equals(Constants.MissingValue.getText())) {
      return super.getText();
    }
    if (formatter.type.equals(Constants.COUNT_TYPE.getToken())) {
      return appendCount(""+indices.first());
    }
    return appendCount(formatValue(formatter, indices.copy()));
  }
  
  /**
   * Builds this node's label, computing the count or the value from the rows
   * that the render module of the given view's workspace shows.
   */
  public String buildLabelFor(SessionView svw) {
    if (!countVisible) {
      return super.getText();
    }
    BaseTreeView formatter = this.owner;
    if (formatter.type.equals(Constants.MissingValue.getText())) {
      return super.getText();
    }
    if (formatter.type.equals(Constants.COUNT_TYPE.getToken())) {
      return appendCount(""+countMatches(svw));
    }
    indices.copy();
    // The aggregate here is taken over every row the render module shows in the owner's table.
    BitSet rawMask = formatter.dataTable.getWorkspace().getRenderModule().computeMask(formatter.dataTable);
    BitSet mask = rawMask;
    IntSet unclipped = IntSets.ofBitSetCopy(mask);
    return appendCount(formatValue(formatter, unclipped));
  }
  
  /**
   * A null computed value yields null, which `appendCount` treats as "no count" and leaves the
   * base text alone.
   */
  private String formatValue(BaseTreeView formatter, com.quarelia.util.IntSet unclipped) {
    Object value = formatter.resolver.computeValueChecked(formatter.dataset, formatter.columnName, formatter.columnKey, formatter.scope, unclipped,
      formatter.format, formatter.flags, formatter.options);
    return (value == null) ? null : formatter.formatHolder.get().format(
        value);
  }
  
  /**
   * A count already wrapped in parentheses is appended after a space, e.g. "Paris" and "(12)" give
   * "Paris (12)". Any other count is joined with the separator and followed by a closing
   * parenthesis.
   */
  private String appendCount(String count) {
    String result = super.getText();
    if (count == null) {
      return result;
    } else {
      if (count.startsWith("(")
      && count.endsWith(")")) {
        return result + " " + count;
      } else {
        return result + labelSeparator + count + ")";
      }
    }
  }

  private static final String labelSeparator;
  
  /**
   * Counts this node's rows that the workspace's render module shows, walking a copy of the row
   * set.
   */
  private int countMatches(SessionView svw) {
    DataTable2 table = this.owner.dataTable;
    int state = getInitState();
    WorkspaceManager wsm = table.getWorkspace();
    com.quarelia.util.IntSet rows = indices.copy();
    int n = 0;
    int row = rows.firstIndex();
    while (row >= 0) {
      if (wsm.getRenderModule().isRenderedAt(table, row)) {
        n++;
      }
      row = rows.nextIndex();
      if (state != 0) {
        break;
      }
    }
    return n;
  }

  /**
   * Returns the row indices for this node.
   */
  public int[] getIndices() {
    return indices.toArray();
  }
  
  /**
   * Returns <tt>true</tt> if <tt>index</tt> is for one of the row indices for
   * this node.
   */
  public boolean containsIndex(int index) {
    return indices.contains(index);
  }
  
  /**
   * Shared by every node of this class, not per instance.
   */
  private static int initState;

  public static void setInitState(int i) {
    initState = i;
  }
  
  public static int getInitState() {
    return initState;
  }

  /**
   * Returns 5 when the shared state is 0, and 0 otherwise.
   */
  public static int computeInitState() {
    if (getInitState() == 0) {
      return 5;
    }
    return 0;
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
          mask = 94;
          break;
        case 1:
          mask = 117;
          break;
        case 2:
          mask = 58;
          break;
        case 3:
          mask = 16;
          break;
        case 4:
          mask = 13;
          break;
        case 5:
          mask = 71;
          break;
        default:
          mask = 85;
          break;
      }
      chars[i] = (char) (chars[i] ^ (103 ^ mask));
      i++;
    } while (i < chars.length);
    // Interned so equal constants share one instance.
    return new String(chars).intern();
  }

  static {
    if (computeInitState() == 0) {
      setInitState(98);
    }
    labelSeparator = decode("");
  }

}
