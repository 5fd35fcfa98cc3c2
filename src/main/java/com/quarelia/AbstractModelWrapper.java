package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.util.IntSet;
import java.awt.Component;
import java.text.ParseException;
import java.util.Map;

public class AbstractModelWrapper extends Context2
{
    private ChangeEvent3 applyChangeChangeEvent3;
    private int countBefore;
    private IntSet createIndexSet;
    private CheckedTableModel createModel;
    private String describe;
    private int fourthIndex;
    private Binding binding;
    private Class getColumnClass;
    private String getColumnLabel;
    private String getColumnName;
    private Context2 context;
    private DataTable2 delegate;
    private int index;
    private int itemCount;
    private int level;
    private String getNameAt;
    private DataTable2 parentTable;
    private int rowCount;
    private int selectedIndex;
    private Context2 sourceModel;
    private String getStringAt;
    private Context2 wrapped;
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
    private int mapColumn;
    private int mapFirst;
    private int mapIndex;
    private int mapIndexInverse;
    private int mapLast;
    private int mapRow;
    private Context2 resolveTarget;
    private int secondIndex;
    private int setDoubleValueValue;
    private int setDoubleValueValue1;
    private double setDoubleValueNumber;
    private Context2 setDoubleValueContext2;
    private Component setDoubleValueComponent;
    private DataTable2 setDoubleValueDataTable2;
    private String label;
    private int setLongValueValue;
    private int setLongValueValue1;
    private long setLongValueAmount;
    private Context2 setLongValueContext2;
    private Component setLongValueComponent;
    private DataTable2 setLongValueDataTable2;
    private int setStringValueValue;
    private int setStringValueValue1;
    private String setStringValueText;
    private Context2 setStringValueContext2;
    private Component setStringValueComponent;
    private DataTable2 setStringValueDataTable2;
    private int setValueValue;
    private int setValueValue1;
    private Context2 setValueContext2;
    private Map setValueMap;
    private Component setValueComponent;
    private FieldSpan setValueFieldSpan;
    private int[] setValueValues;
    private ValueChange setValue;
    private boolean sharesBindings;
    private int size;
    private int toSourceColumn;
    private Object toSourceRow;
    private TreeNode2 transform;
    private ChangeEvent3 translateChange;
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
    private Context2 updateRowsContext2;
    private Component updateRowsComponent;
    private DataTable2 updateRowsDataTable2;
    private Row2 validateEntry;
    private Context2 context2;
    private BindingSink bindingSink;
    private boolean flag;
    private DataTable2 dataTable2;

    public AbstractModelWrapper(Context2 context2)
    {
        this.context2 = context2;
    }

    public AbstractModelWrapper(Context2 context2, BindingSink bindingSink)
    {
        this.context2 = context2;
        this.bindingSink = bindingSink;
    }

    public AbstractModelWrapper(Context2 context2, boolean flag)
    {
        this.context2 = context2;
        this.flag = flag;
    }

    public AbstractModelWrapper(DataTable2 dataTable2, BindingSink bindingSink)
    {
        this.dataTable2 = dataTable2;
        this.bindingSink = bindingSink;
    }

    public AbstractModelWrapper(DataTable2 dataTable2, boolean flag)
    {
        this.dataTable2 = dataTable2;
        this.flag = flag;
    }

    public void applyChange(ChangeEvent3 changeEvent3)
    {
        this.applyChangeChangeEvent3 = changeEvent3;
    }

    public int countBefore(int value)
    {
        return countBefore;
    }

    public IntSet createIndexSet(boolean flag)
    {
        return createIndexSet;
    }

    protected CheckedTableModel createModel()
    {
        return createModel;
    }

    public String describe()
    {
        return describe;
    }

    public int fourthIndex(int value)
    {
        return fourthIndex;
    }

    public Binding getBinding()
    {
        return binding;
    }

    public Class getColumnClass(int value)
    {
        return getColumnClass;
    }

    public String getColumnLabel(int value)
    {
        return getColumnLabel;
    }

    public String getColumnName(int value)
    {
        return getColumnName;
    }

    public Context2 getContext()
    {
        return context;
    }

    public DataTable2 getDelegate()
    {
        return delegate;
    }

    public int getIndex()
    {
        return index;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public int getLevel()
    {
        return level;
    }

    public String getNameAt(int value)
    {
        return getNameAt;
    }

    public DataTable2 getParentTable()
    {
        return parentTable;
    }

    public int getRowCount()
    {
        return rowCount;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public Context2 getSourceModel()
    {
        return sourceModel;
    }

    public String getStringAt(int value)
    {
        return getStringAt;
    }

    public Context2 getWrapped()
    {
        return wrapped;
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
        return mapColumn;
    }

    public int mapFirst(int value)
    {
        return mapFirst;
    }

    public int mapIndex(DataTable2 dataTable2, Integer integer)
    {
        return mapIndex;
    }

    public int mapIndex(DataTable2 dataTable2, int value)
    {
        return mapIndex;
    }

    public int mapIndexInverse(DataTable2 dataTable2, Integer integer)
    {
        return mapIndexInverse;
    }

    public int mapLast(int value)
    {
        return mapLast;
    }

    public int mapRow(int value)
    {
        return mapRow;
    }

    public Context2 resolveTarget()
    {
        return resolveTarget;
    }

    public int secondIndex(int value)
    {
        return secondIndex;
    }

    public void setDoubleValue(int value, int value1, double number, Context2 context2, Component component)
    {
        this.setDoubleValueValue = value;
        this.setDoubleValueValue1 = value1;
        this.setDoubleValueNumber = number;
        this.setDoubleValueContext2 = context2;
        this.setDoubleValueComponent = component;
    }

    public void setDoubleValue(int value, int value1, double number, DataTable2 dataTable2, Component component)
    {
        this.setDoubleValueValue = value;
        this.setDoubleValueValue1 = value1;
        this.setDoubleValueNumber = number;
        this.setDoubleValueDataTable2 = dataTable2;
        this.setDoubleValueComponent = component;
    }

    public void setIndex(int value)
    {
        this.index = value;
    }

    public void setLabel(String text)
    {
        this.label = text;
    }

    public void setLongValue(int value, int value1, long amount, Context2 context2, Component component)
    {
        this.setLongValueValue = value;
        this.setLongValueValue1 = value1;
        this.setLongValueAmount = amount;
        this.setLongValueContext2 = context2;
        this.setLongValueComponent = component;
    }

    public void setLongValue(int value, int value1, long amount, DataTable2 dataTable2, Component component)
    {
        this.setLongValueValue = value;
        this.setLongValueValue1 = value1;
        this.setLongValueAmount = amount;
        this.setLongValueDataTable2 = dataTable2;
        this.setLongValueComponent = component;
    }

    public void setSelectedIndex(int value)
    {
        this.selectedIndex = value;
    }

    public void setStringValue(int value, int value1, String text, Context2 context2, Component component)
    {
        this.setStringValueValue = value;
        this.setStringValueValue1 = value1;
        this.setStringValueText = text;
        this.setStringValueContext2 = context2;
        this.setStringValueComponent = component;
    }

    public void setStringValue(int value, int value1, String text, DataTable2 dataTable2, Component component)
    {
        this.setStringValueValue = value;
        this.setStringValueValue1 = value1;
        this.setStringValueText = text;
        this.setStringValueDataTable2 = dataTable2;
        this.setStringValueComponent = component;
    }

    public void setValue(int value, int value1, Context2 context2, Map map, Component component, FieldSpan fieldSpan) throws ParseException
    {
        this.setValueValue = value;
        this.setValueValue1 = value1;
        this.setValueContext2 = context2;
        this.setValueMap = map;
        this.setValueComponent = component;
        this.setValueFieldSpan = fieldSpan;
    }

    public void setValue(int value, int value1, Context2 context2, Map map, Component component, int[] values) throws ParseException
    {
        this.setValueValue = value;
        this.setValueValue1 = value1;
        this.setValueContext2 = context2;
        this.setValueMap = map;
        this.setValueComponent = component;
        this.setValueValues = values;
    }

    public ValueChange setValue(int value, int value1, Object value2) throws ParseException
    {
        return setValue;
    }

    public boolean sharesBindings()
    {
        return sharesBindings;
    }

    public int size()
    {
        return size;
    }

    public int toSourceColumn(int value)
    {
        return toSourceColumn;
    }

    public Object toSourceRow(int value)
    {
        return toSourceRow;
    }

    public TreeNode2 transform(TreeNode2 treeNode2)
    {
        return transform;
    }

    public ChangeEvent3 translateChange(ChangeEvent3 changeEvent3)
    {
        return translateChange;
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

    public void updateRows(int[] values, Context2 context2, Component component)
    {
        this.updateRowsValues = values;
        this.updateRowsContext2 = context2;
        this.updateRowsComponent = component;
    }

    public void updateRows(int[] values, DataTable2 dataTable2, Component component)
    {
        this.updateRowsValues = values;
        this.updateRowsDataTable2 = dataTable2;
        this.updateRowsComponent = component;
    }

    protected Row2 validateEntry(Row2 row2, int value)
    {
        return validateEntry;
    }
}
