package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.quarelia.bean.StringList;

/**
 * Fills, selects and reads the program's selectors: the drop-downs (BaseSelector), the check-box lists
 * (CheckBoxList) and the checkable option groups (CheckableOptionGroup) of the settings panels.
 */
public final class SelectorUtil
{
    private SelectorUtil()
    {
    }

    /**
     * Gives the selector these items. The present selection stays when it is among them; else, with
     * selectFirst, the first item is selected.
     */
    public static void populate(BaseValueItem selector, Object[] items, boolean selectFirst)
    {
        populate(selector, items == null ? null : Arrays.asList(items), selectFirst);
    }

    /** As {@link #populate(BaseValueItem, Object[], boolean)}: gives the selector these choices. */
    public static void setChoices(BaseValueItem selector, Object[] items, boolean selectFirst)
    {
        populate(selector, items, selectFirst);
    }

    /** The same for the items of a collection. */
    public static void populate(BaseValueItem selector, Collection<?> items, boolean selectFirst)
    {
        List<Object> list = items == null ? new ArrayList<>() : new ArrayList<>(items);
        Object previous = selector.getSelected();
        selector.setItems(list);
        if (selector instanceof BaseSelector)
        {
            ((BaseSelector<?>) selector).reloadItems();
        }
        if (previous != null && list.contains(previous))
        {
            selector.setSelected(previous);
        }
        else if (selectFirst && !list.isEmpty())
        {
            selector.setSelected(list.get(0));
        }
    }

    /** Selects the value; with notify the selector passes the change on to its listeners. */
    public static void select(BaseValueItem selector, Object value, boolean notify)
    {
        selector.setSelected(value);
        if (notify && selector instanceof BaseSelector)
        {
            ((BaseSelector<?>) selector).onChanged();
        }
    }

    /** The same for an item that is not a BaseValueItem: it keeps the value as its selection. */
    public static void select(BaseItem selector, Object value, boolean notify)
    {
        if (selector instanceof BaseValueItem)
        {
            select((BaseValueItem) selector, value, notify);
        }
        else
        {
            selector.select(value);
        }
    }

    /** The label display that shows the selector: its combo box. */
    public static TextLabelDisplay createLabel(BaseSelector<?> selector)
    {
        return selector.comboBox;
    }

    /** The selector in a component that a form row can hold. */
    public static WrappedSelector wrap(BaseSelector<?> selector)
    {
        return new WrappedSelector(selector);
    }

    /** The checked values of the group; with nullIfAll, null when every value is checked. */
    public static StringList getCheckedValues(CheckableOptionGroup<String> group, boolean nullIfAll)
    {
        List<String> checked = nullIfAll ? group.getSelectionIfPartial(false) : group.getSelectedItems();
        return checked == null ? null : new StringList(checked);
    }

    /**
     * Checks the group's items that are among the values and unchecks the others; null values check all (or none,
     * without checkAllIfNull). With notify the group passes the change on to its listeners.
     */
    public static <T> void setChecked(CheckableOptionGroup<T> group, T[] values, boolean checkAllIfNull, boolean notify)
    {
        T[] items = group.getItems();
        if (items == null)
        {
            return;
        }
        List<T> wanted = values == null ? null : Arrays.asList(values);
        boolean[] selected = new boolean[items.length];
        for (int i = 0; i < items.length; i++)
        {
            selected[i] = wanted == null ? checkAllIfNull : wanted.contains(items[i]);
        }
        group.setItemsWithSelection(items, selected);
        if (notify)
        {
            group.onChanged();
        }
    }

    /** The names of the checked entries of the list; with nullIfAll, null when every entry is checked. */
    public static StringList getSelectedNames(CheckBoxList list, boolean nullIfAll)
    {
        if (nullIfAll && list.getItemCount() > 0 && list.isAllSelected())
        {
            return null;
        }
        return new StringList(list.getSelectedTexts());
    }

    /** Checks the entries of these names and unchecks the others; null names check all (or none, without selectAllIfNull). */
    public static void setSelectedNames(CheckBoxList list, String[] names, boolean selectAllIfNull)
    {
        list.setSelectedByNames(names, selectAllIfNull);
    }
}
