package com.quarelia;

import com.quarelia.bean.StringArrayHolder;
import com.quarelia.bean.StringList;

/**
 * Moves a selection of field names between a settings object and the field check list that edits it: the work of
 * {@link CheckBoxListHelper} under the names that the field editors use.
 */
public class FieldListHelper
{
    /** Checks the named fields of the list and unchecks the others; null names set every field to {@code nullSelectsAll}. */
    public static void setSelectedFields(CheckBoxList checkBoxList, String[] names, boolean nullSelectsAll)
    {
        CheckBoxListHelper.setSelected(checkBoxList, names, nullSelectsAll);
    }

    /** The same as {@link #setSelectedFields}. */
    public static void selectFields(CheckBoxList checkBoxList, String[] names, boolean nullSelectsAll)
    {
        setSelectedFields(checkBoxList, names, nullSelectsAll);
    }

    /** The names of the checked fields; null where {@code nullIfAll} is set and every field is checked. */
    public static StringList getSelectedFields(CheckBoxList checkBoxList, boolean nullIfAll)
    {
        final StringArrayHolder selected = CheckBoxListHelper.getSelected(checkBoxList, nullIfAll);
        return selected == null ? null : new StringList(selected.array);
    }
}
