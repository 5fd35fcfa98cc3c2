package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;

public class BaseSelector<T>
{
    public boolean comboBox;
    public Object listenerList;
    private List<Object> entryList = new ArrayList<>();
    private TextLabelDisplay addSelectorButton;
    private boolean applySelection;
    private TextLabelDisplay createButton;
    private static LabeledItem createLabeledItem;
    private JMenuItem createMenuItem;
    private Object currentItem;
    private Object editor;
    private static int[] flags;
    private static int[] indices;
    private Object itemWrappers;
    private Object selected;
    private Object selectedEntry;
    private Object selectedItem;
    private Object selectedItems;
    private DisplayItem2 selectedValue;
    private Object selection;
    private static int[] guardOffsets;
    private ChangeEvent2 handleChangeEvent2;
    private int onShowCount;
    private int refreshCount;
    private int removeAllEntriesCount;
    private int runTaskCount;
    private Object selectValue;
    private Object selectEntryValue;
    private NameFilter3 selectItemNameFilter3;
    private Object selectValueValue;
    private boolean active;
    private Object id;
    private List items;
    private boolean multiSelect;
    private boolean sorted;
    private MenuActionListener2 value;
    private static LabeledItem toLabel;
    private Object toValue;

    public void addEntry(Object value)
    {
        entryList.add(value);
    }

    public TextLabelDisplay addSelectorButton(String text, Object value)
    {
        return addSelectorButton;
    }

    public boolean applySelection(Object value)
    {
        return entryList.contains(value);
    }

    public TextLabelDisplay createButton(String text, String text1)
    {
        return createButton;
    }

    public static LabeledItem createLabeledItem(Object value, Object value1)
    {
        return createLabeledItem;
    }

    public JMenuItem createMenuItem(String text)
    {
        return createMenuItem;
    }

    public Object getCurrentItem()
    {
        return currentItem;
    }

    public Object getEditor()
    {
        return editor;
    }

    public static int[] getFlags()
    {
        return flags;
    }

    public static int[] getIndices()
    {
        return indices;
    }

    public Object getItemWrappers()
    {
        return itemWrappers;
    }

    public Object getSelected()
    {
        return selected;
    }

    public Object getSelectedEntry()
    {
        return selectedEntry;
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    public Object getSelectedItems()
    {
        return selectedItems;
    }

    public DisplayItem2 getSelectedValue()
    {
        return selectedValue;
    }

    public Object getSelection()
    {
        return selection;
    }

    public static int[] guardOffsets()
    {
        return guardOffsets;
    }

    public void handle(ChangeEvent2 changeEvent2)
    {
        this.handleChangeEvent2 = changeEvent2;
    }

    public void onShow()
    {
        onShowCount++;
    }

    public void refresh()
    {
        refreshCount++;
    }

    public void removeAllEntries()
    {
        removeAllEntriesCount++;
    }

    public void runTask()
    {
        runTaskCount++;
    }

    public void select(Object value)
    {
        this.selectValue = value;
    }

    public void selectEntry(Object value)
    {
        this.selectEntryValue = value;
    }

    public void selectItem(NameFilter3 nameFilter3)
    {
        this.selectItemNameFilter3 = nameFilter3;
    }

    public void selectValue(Object value)
    {
        this.selectValueValue = value;
    }

    public void setActive(boolean flag)
    {
        this.active = flag;
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setItems(List list)
    {
        this.items = list;
    }

    public void setMultiSelect(boolean flag)
    {
        this.multiSelect = flag;
    }

    public void setSelected(Object value)
    {
        this.selected = value;
    }

    public void setSelectedValue(Object value)
    {
        this.selectedValue = (DisplayItem2) value;
    }

    public void setSelection(Object value)
    {
        this.selection = value;
    }

    public void setSorted(boolean flag)
    {
        this.sorted = flag;
    }

    public void setValue(MenuActionListener2 menuActionListener2)
    {
        this.value = menuActionListener2;
    }

    public static LabeledItem toLabel(Object value, String text)
    {
        return toLabel;
    }

    public Object toValue(Object value)
    {
        return toValue;
    }
}
