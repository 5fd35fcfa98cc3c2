package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.CellDecorator;
import com.quarelia.ColumnFilter;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.util.Alignment;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSets;
import com.quarelia.util.ThreadLocalFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree model of the tile browser: the rows of a data table grouped level by
 * level by the values of the given columns. Subclasses decide what each level
 * groups by; this class builds and counts the groups and walks the tree.
 */
public abstract class BaseTreeView implements PathFinder {
  protected final DataTable2 dataTable;
  protected final DataTable2 dataSet;
  /** The grouping column of each level, as indices into the table. */
  protected final int[] levelColumns;
  /** The column whose value names a node of one row, or -1. */
  protected int labelColumn = -1;
  /** The column whose value is the text of a node of one row, or -1. */
  protected int suffixColumn = -1;
  /** What a node's label shows beside its name; the missing-value text shows nothing. */
  protected String type = Constants.MissingValue.getText();
  /** The summary that a node's label shows of the check column's values over the node's rows; null for none. */
  protected final AbstractAttribute resolver;
  /** The class of the summarised column's values. */
  protected Class dataset;
  /** The summarised column's values (its value store's data). */
  protected Object columnName;
  /** The class and the values of a second argument of the summary: none. */
  protected Class columnKey;
  protected Object scope;
  /** The display name of the summarised column's input. */
  protected String format;
  /** The name of the summarised column. */
  protected String flags;
  /** The locale settings of the summarised column's input. */
  protected FormatSettings options;
  /** The format of the summary's values. */
  protected ThreadLocalFormat formatHolder;
  protected final boolean expandAll;
  protected final String title;
  private TreeNode2 root;
  private static final Object NO_VALUE = new Object();

  protected BaseTreeView(DataTable2 table, String[] columnNames, Key2 key, boolean expandAll, String title,
      boolean visible, String iconName, float scale, boolean selectedIcons, boolean checkbox, String checkboxProperty,
      String emptyText, CellDecorator cellDecorator, ColumnFilter columnFilter, String checkColumn,
      AbstractAttribute colorGraphicsMethod, int indentPixels) {
    this.dataTable = table;
    this.dataSet = table;
    this.expandAll = expandAll;
    this.title = title == null ? "" : title;
    List<Integer> columns = new ArrayList<>();
    if (columnNames != null) {
      for (String columnName : columnNames) {
        int index = table.getColumnIndex(columnName);
        if (index >= 0) {
          columns.add(index);
        }
      }
    }
    this.levelColumns = new int[columns.size()];
    for (int i = 0; i < levelColumns.length; i++) {
      levelColumns[i] = columns.get(i);
    }
    this.resolver = colorGraphicsMethod;
    final int column = checkColumn == null ? -1 : table.getColumnIndex(checkColumn);
    if (colorGraphicsMethod != null && column >= 0) {
      // the arguments of the summary, as AbstractAttribute.computeFromArgs reads them from a column
      final AbstractNode node = table.getNode(column);
      this.dataset = node.getType();
      this.columnName = node.getValueStore().getData();
      this.format = node.getInput().getDisplayName();
      this.flags = table.getColumnName(column);
      this.options = node.getInput().getLocale();
      this.formatHolder = colorGraphicsMethod.getFormatter(table, column);
      this.type = colorGraphicsMethod.getAggregationCode();
    }
  }

  /** The children of <tt>node</tt>, at most <tt>limit</tt> of them, or null for none. */
  public abstract TreeNode2[] getChildren(TreeNode2 node, int limit, boolean nodePerRecord);

  /** The number of children of <tt>node</tt>; 0 when there are more than <tt>limit</tt>. */
  public abstract int getChildCount(TreeNode2 node, int limit);

  public abstract boolean isExpandable(TreeNode2 node);

  public abstract int getLevelCount();

  public boolean canExpand(TreeNode2 node) {
    return isExpandable(node) && getChildCount(node, Integer.MAX_VALUE) > 0;
  }

  @Override
  public TreeNode2 getRoot() {
    if (root == null) {
      root = new FilterTreeNode(this, title, null, Alignment.DEFAULT, null);
    }
    return root;
  }

  /**
   * The nodes from <tt>from</tt> <tt>delta</tt> levels up (delta &lt; 0) or down
   * along the first children (delta &gt; 0), in order from the top; with
   * <tt>includeIntermediate</tt> the nodes between are included, else only the end.
   */
  @Override
  public TreeNode2[] findPath(TreeNode2 from, int delta, boolean includeIntermediate) {
    List<TreeNode2> path = new ArrayList<>();
    TreeNode2 node = from;
    path.add(node);
    for (int i = 0; i < Math.abs(delta) && node != null; i++) {
      if (delta < 0) {
        node = node.getParent();
        if (node != null) {
          path.add(0, node);
        }
      } else {
        TreeNode2[] children = node.getChildNodes(Integer.MAX_VALUE, false);
        node = (children == null || children.length == 0) ? null : children[0];
        if (node != null) {
          path.add(node);
        }
      }
    }
    if (!includeIntermediate) {
      return new TreeNode2[] { delta < 0 ? path.get(0) : path.get(path.size() - 1) };
    }
    return path.toArray(new TreeNode2[path.size()]);
  }

  /** The place of <tt>node</tt> among its parent's children, or <tt>notFound</tt>. */
  @Override
  public int indexAt(TreeNode2 node, int notFound) {
    TreeNode2 parent = node.getParent();
    if (parent == null) {
      return notFound;
    }
    TreeNode2[] siblings = parent.getChildNodes(Integer.MAX_VALUE, false);
    if (siblings != null) {
      for (int i = 0; i < siblings.length; i++) {
        if (siblings[i] == node || node.equals(siblings[i])) {
          return i;
        }
      }
    }
    return notFound;
  }

  /**
   * Groups the rows of <tt>parent</tt> by the values of <tt>column</tt> (one group
   * per row with <tt>nodePerRecord</tt>) and makes a node of each group. Rows without
   * a value make a group only with <tt>showHidden</tt>; the nodes of a fixed final
   * level show no count. Returns no nodes when there are more than <tt>limit</tt>.
   */
  protected TreeNode2[] createChildNodes(TreeNode2 parent, int limit, int column, boolean finalFixed,
      boolean showHidden, boolean nodePerRecord) {
    Map<Object, List<Integer>> groups = groupRows(parent, column, showHidden, nodePerRecord);
    if (groups.size() > limit) {
      return new TreeNode2[0];
    }
    TreeNode2[] nodes = new TreeNode2[groups.size()];
    int i = 0;
    for (List<Integer> group : groups.values()) {
      int[] rows = new int[group.size()];
      for (int j = 0; j < rows.length; j++) {
        rows[j] = group.get(j);
      }
      Object value = dataTable.getValueAt(column, rows[0]);
      String name = value == null ? Constants.MissingValue.getText() : String.valueOf(value);
      FilterTreeNode node = new FilterTreeNode(this, parent, dataTable, null, IntSets.ofSorted(rows), name, name,
          name, parent.getEffectiveColor(), -1, 0f, true, false);
      node.setValue(value);
      node.setCountVisible(!finalFixed);
      nodes[i++] = node;
    }
    return nodes;
  }

  /** The number of nodes {@link #createChildNodes} makes; 0 when there are more than <tt>limit</tt>. */
  protected int countChildNodes(TreeNode2 parent, int limit, int column, boolean finalFixed) {
    int count = groupRows(parent, column, true, false).size();
    return count > limit ? 0 : count;
  }

  /** The rows of <tt>parent</tt> by value of <tt>column</tt> (by row with <tt>nodePerRecord</tt>), in order. */
  private Map<Object, List<Integer>> groupRows(TreeNode2 parent, int column, boolean showHidden,
      boolean nodePerRecord) {
    Map<Object, List<Integer>> groups = new LinkedHashMap<>();
    if (column < 0) {
      return groups;
    }
    for (int row : rowsOf(parent)) {
      Object value = dataTable.getValueAt(column, row);
      if (value == null && !showHidden) {
        continue;
      }
      Object groupKey = nodePerRecord ? Integer.valueOf(row) : (value == null ? NO_VALUE : value);
      groups.computeIfAbsent(groupKey, k -> new ArrayList<>()).add(row);
    }
    return groups;
  }

  /** The rows a node stands for: those of the nearest row-holding node above it, else all rows. */
  private int[] rowsOf(TreeNode2 node) {
    for (TreeNode2 n = node; n != null; n = n.getParent()) {
      if (n instanceof FilterTreeNode) {
        return ((FilterTreeNode) n).getIndices();
      }
    }
    int[] rows = new int[dataTable.getRowCount()];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = i;
    }
    return rows;
  }
}
