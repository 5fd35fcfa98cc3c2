package com.quarelia;

import java.util.List;

import com.quarelia.bean.StringArrayHolder;

/**
 * Moves a selection of names between a settings object and the check box list that edits it.
 */
public class CheckBoxListHelper
{
    /**
     * Checks the items of the list that are named, and unchecks the others.
     *
     * @param names the names to check; null stands for no choice, and then every item is set to {@code nullSelectsAll}
     */
    public static void setSelected(CheckBoxList checkBoxList, String[] names, boolean nullSelectsAll)
    {
        checkBoxList.setSelectedByNames(names, nullSelectsAll);
    }

    /**
     * The texts of the checked items.
     *
     * @param nullIfAll where true and every item is checked, the answer is null (no restriction)
     */
    public static StringArrayHolder getSelected(CheckBoxList checkBoxList, boolean nullIfAll)
    {
        if (nullIfAll && checkBoxList.isAllSelected())
        {
            return null;
        }
        final List<String> checked = checkBoxList.getCheckedItems();
        return new StringArrayHolder(checked.toArray(new String[0]));
    }
}
