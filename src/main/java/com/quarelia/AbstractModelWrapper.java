package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import java.awt.Component;
import java.text.ParseException;
import java.util.Map;

public class AbstractModelWrapper extends DataTable2
{
    private ChangeEvent2 applyChangeChangeEvent3;
    private int level;
    private int selectedIndex;
    private String getStringAt;
    private boolean children;
    private boolean attached;
    private boolean dirty;
    private boolean emptyRange;
    private boolean full;
    private boolean leafNode;
    private boolean proxy;
    private boolean readOnly;
    private boolean root;
    private boolean unchanged;
    private boolean valid;
    private int setDoubleValueValue;
    private int setDoubleValueValue1;
    private double setDoubleValueNumber;
    private DataTable2 setDoubleValueContext2;
    private Component setDoubleValueComponent;
    private String label;
    private int setLongValueValue;
    private int setLongValueValue1;
    private long setLongValueAmount;
    private DataTable2 setLongValueContext2;
    private Component setLongValueComponent;
    private int setStringValueValue;
    private int setStringValueValue1;
    private String setStringValueText;
    private DataTable2 setStringValueContext2;
    private Component setStringValueComponent;
    private int setValueValue;
    private int setValueValue1;
    private DataTable2 setValueContext2;
    private Map setValueMap;
    private Component setValueComponent;
    private FieldSpan setValueFieldSpan;
    private int[] setValueValues;
    private int updateCellValue;
    private int updateCellValue1;
    private DataTable2 updateCellDataTable2;
    private Map updateCellMap;
    private Component updateCellComponent;
    private OrderedName updateCellOrderedName;
    private int updateCellsValue;
    private int updateCellsValue1;
    private DataTable2 updateCellsDataTable2;
    private Map updateCellsMap;
    private Component updateCellsComponent;
    private int[] updateCellsValues;
    private int[] updateRowsValues;
    private DataTable2 updateRowsContext2;
    private Component updateRowsComponent;
    /** The nodes made for the entries of this wrapper, by index (see getRow). */
    private final Map<Integer, AbstractNode> entryCache = new java.util.HashMap<Integer, AbstractNode>();
    private DataTable2 context2;
    private BindingSink bindingSink;
    private boolean flag;
    private Project project;

    public AbstractModelWrapper(DataTable2 context2)
    {
        this.context2 = context2;
    }

    public AbstractModelWrapper(DataTable2 context2, BindingSink bindingSink)
    {
        this.context2 = context2;
        this.bindingSink = bindingSink;
    }

    public AbstractModelWrapper(DataTable2 context2, boolean flag)
    {
        this.context2 = context2;
        this.flag = flag;
    }

    /** A wrapper over a project's model, posted for the project. */
    public AbstractModelWrapper(Project project)
    {
        this.project = project;
    }

    public DataTable2 getSourceTable()
    {
        return context2;
    }

    /** The table that this view wraps (as getSourceTable). */
    public DataTable2 getSource()
    {
        return context2;
    }

    /** Whether this view maps the indexes of a wrapped table (one over a project's model wraps none). */
    public boolean isIndexMapped()
    {
        return context2 != null;
    }

    /** The index in this view of the given index of the wrapped table (as toTarget). */
    public int mapFromSource(int index)
    {
        return toTarget(index);
    }

    /** Whether this view maps the indexes of a wrapped table (as {@link #isIndexMapped()}). */
    public boolean isMapping()
    {
        return isIndexMapped();
    }

    /** The index in the wrapped table (the parent) of the given row of this view (as {@link #toSource(int)}). */
    public int toParentIndex(int index)
    {
        return toSource(index);
    }

    /**
     * Whether the rows of this view may be taken for those of the wrapped table without mapping them: no, a view's
     * rows go through {@link #toParentIndex(int)}, which leaves them as they are where the view maps none.
     */
    public boolean isPassThrough()
    {
        return false;
    }

    /** The table this view stands under: the table it wraps. */
    @Override
    public DataTable2 getParent()
    {
        return context2;
    }

    public int getColumnCount()
    {
        return context2.getColumnCount();
    }

    public Class<?> getColumnType(int value)
    {
        return context2.getColumnType(toSourceColumn(value));
    }

    public Object getValue(int value, int value1)
    {
        return context2.getValue(toSourceColumn(value), toSourceRow(value1));
    }

    public void applyChange(ChangeEvent2 changeEvent3)
    {
        this.applyChangeChangeEvent3 = changeEvent3;
    }

    /** The index in this view of the item at the given index of the wrapped table: the same index, unless a view maps them. */
    public int countBefore(int value)
    {
        return value;
    }

    /** The index in the wrapped table of the given index of this view: the same index, unless a view maps them. */
    public int toSource(int target)
    {
        return target;
    }

    /** The index in this view of the given index of the wrapped table: the same index, unless a view maps them. */
    public int toTarget(int source)
    {
        return source;
    }

    /** The change of the wrapped table as this view sees it: unchanged, unless a view filters or maps its items. */
    public ChangeEvent2 applyFilter(ChangeEvent2 change)
    {
        return change;
    }

    /** The index in the wrapped table of the item at the given index of this view: the inverse of {@link #countBefore(int)}. */
    public int mapIndexOut(int value)
    {
        return toSourceRow(value);
    }

    /** The index in this view of the field at the given index of the wrapped table: the inverse of {@link #toSourceColumn(int)}. */
    public int translateFieldIndex(int value)
    {
        return countBefore(value);
    }

    /** The rows of this view as a set of indices: all of them, unless a view filters them. */
    public IntSet createView(boolean leaveUnchanged)
    {
        return IntSets.ofSize(size());
    }

    protected CheckedTableModel createModel()
    {
        // the plain wrapper keeps no checked model of its own; mapped views make one
        return null;
    }

    public int fourthIndex(int value)
    {
        // the plain wrapper maps indices one to one
        return value;
    }

    public Class getColumnClass(int value)
    {
        return context2.getColumnType(toSourceColumn(value));
    }

    public String getColumnLabel(int value)
    {
        return context2.getColumnLabel(toSourceColumn(value));
    }

    public String getColumnName(int value)
    {
        return context2.getColumnName(toSourceColumn(value));
    }

    public DataTable2 getContext()
    {
        return context2;
    }

    public DataTable2 getDelegate()
    {
        return context2;
    }


    public int getItemCount()
    {
        return getRowCount();
    }

    public int getLevel()
    {
        return level;
    }

    public String getNameAt(int value)
    {
        return context2.getNameAt(toSourceColumn(value));
    }

    public DataTable2 getParentTable()
    {
        return context2;
    }

    public int getRowCount()
    {
        return context2.getRowCount();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public DataTable2 getSourceModel()
    {
        return context2;
    }

    public String getStringAt(int value)
    {
        return getStringAt;
    }

    public DataTable2 getWrapped()
    {
        return context2;
    }

    public boolean hasChildren()
    {
        return children;
    }

    public boolean isAttached()
    {
        return attached;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public boolean isEmptyRange()
    {
        return emptyRange;
    }

    public boolean isFull()
    {
        return full;
    }

    public boolean isLeafNode()
    {
        return leafNode;
    }

    /** Whether the view picks rows of its own (a leaf of the chain of views); a plain wrapper passes its delegate's on. */
    public boolean isLeaf()
    {
        return false;
    }

    /** Whether the view has as many rows as the table it wraps. */
    public boolean isSameSizeAsParent()
    {
        return size() == getDelegate().size();
    }

    public boolean isProxy()
    {
        return proxy;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public boolean isRoot()
    {
        return root;
    }

    public boolean isUnchanged()
    {
        return unchanged;
    }

    public boolean isValid()
    {
        return valid;
    }

    public int mapColumn(int value)
    {
        return toSourceColumn(value);
    }

    public int mapFirst(int value)
    {
        // the plain wrapper maps indices one to one
        return value;
    }

    public int mapIndex(DataTable2 dataTable2, Integer integer)
    {
        // the plain wrapper maps the table's indices one to one
        return toTarget(integer);
    }

    public int mapIndex(DataTable2 dataTable2, int value)
    {
        // the plain wrapper maps the table's indices one to one
        return toTarget(value);
    }

    public int mapIndexInverse(DataTable2 dataTable2, Integer integer)
    {
        return toSource(integer);
    }

    public int mapLast(int value)
    {
        // the plain wrapper maps indices one to one
        return value;
    }

    public int mapRow(int value)
    {
        return toSourceRow(value);
    }

    public DataTable2 resolveTarget()
    {
        // the plain wrapper is itself the table that changes go to
        return this;
    }

    public int secondIndex(int value)
    {
        // the plain wrapper maps indices one to one
        return value;
    }

    public void setDoubleValue(int value, int value1, double number, DataTable2 context2, Component component)
    {
        this.setDoubleValueValue = value;
        this.setDoubleValueValue1 = value1;
        this.setDoubleValueNumber = number;
        this.setDoubleValueContext2 = context2;
        this.setDoubleValueComponent = component;
    }


    public void setLabel(String text)
    {
        this.label = text;
    }

    public void setLongValue(int value, int value1, long amount, DataTable2 context2, Component component)
    {
        this.setLongValueValue = value;
        this.setLongValueValue1 = value1;
        this.setLongValueAmount = amount;
        this.setLongValueContext2 = context2;
        this.setLongValueComponent = component;
    }

    public void setSelectedIndex(int value)
    {
        this.selectedIndex = value;
    }

    public void setStringValue(int value, int value1, String text, DataTable2 context2, Component component)
    {
        this.setStringValueValue = value;
        this.setStringValueValue1 = value1;
        this.setStringValueText = text;
        this.setStringValueContext2 = context2;
        this.setStringValueComponent = component;
    }

    public void setValue(int value, int value1, DataTable2 context2, Map map, Component component, FieldSpan fieldSpan)
    {
        this.setValueValue = value;
        this.setValueValue1 = value1;
        this.setValueContext2 = context2;
        this.setValueMap = map;
        this.setValueComponent = component;
        this.setValueFieldSpan = fieldSpan;
    }

    public void setValue(int value, int value1, DataTable2 context2, Map map, Component component, int[] values)
    {
        this.setValueValue = value;
        this.setValueValue1 = value1;
        this.setValueContext2 = context2;
        this.setValueMap = map;
        this.setValueComponent = component;
        this.setValueValues = values;
    }

    /** Writes the value to the cell of the wrapped table that the view's cell shows. */
    public ValueChange setValue(int row, int column, Object value) throws ParseException
    {
        return context2.setValue(toSourceRow(row), toSourceColumn(column), value);
    }

    public boolean sharesBindings()
    {
        // the plain wrapper keeps bindings of its own
        return false;
    }

    public int size()
    {
        return getRowCount();
    }

    public int toSourceColumn(int value)
    {
        return value;
    }

    public int toSourceRow(int value)
    {
        return value;
    }

    public TreeNode2 transform(TreeNode2 treeNode2)
    {
        // the plain wrapper changes no node
        return treeNode2;
    }

    public ChangeEvent2 translateChange(ChangeEvent2 changeEvent3)
    {
        return applyFilter(changeEvent3);
    }

    public void updateCell(int value, int value1, DataTable2 dataTable2, Map map, Component component, OrderedName orderedName)
    {
        this.updateCellValue = value;
        this.updateCellValue1 = value1;
        this.updateCellDataTable2 = dataTable2;
        this.updateCellMap = map;
        this.updateCellComponent = component;
        this.updateCellOrderedName = orderedName;
    }

    public void updateCells(int value, int value1, DataTable2 dataTable2, Map map, Component component, int[] values)
    {
        this.updateCellsValue = value;
        this.updateCellsValue1 = value1;
        this.updateCellsDataTable2 = dataTable2;
        this.updateCellsMap = map;
        this.updateCellsComponent = component;
        this.updateCellsValues = values;
    }

    public void updateRows(int[] values, DataTable2 context2, Component component)
    {
        this.updateRowsValues = values;
        this.updateRowsContext2 = context2;
        this.updateRowsComponent = component;
    }

    /** The cached node of the entry, or null where it is not valid any more (subclasses check it against their source). */
    protected AbstractNode validateEntry(AbstractNode row2, int value)
    {
        return row2;
    }

    /** The node of the entry at the index: the cached one while it is valid, else a new one, cached. */
    @Override
    public AbstractNode getRow(int index)
    {
        AbstractNode node = validateEntry(getCellOrNull(index), index);
        if (node == null)
        {
            node = createColumn(index);
            if (node != null)
                entryCache.put(index, node);
        }
        return node;
    }

    /** The cached node of the entry, or null where none is made yet. */
    @Override
    public AbstractNode getCellOrNull(int index)
    {
        return entryCache.get(index);
    }

    /** Makes the node of the entry at the index: here the table's own node of that index. */
    protected AbstractNode createColumn(int index)
    {
        return super.getRow(index);
    }

    /** Drops the cached nodes; they are made again when next asked for. */
    protected void clearCache()
    {
        entryCache.clear();
    }
}
