package com.quarelia;

import java.awt.Component;

public class ComponentHelper2
{
    /** The delete button of a tag row: removes the tag's column {@code index} from {@code table}, an edit named {@code name} made from {@code button}'s view. */
    public static void isAccessible(Component button, DataTable table, int index, OrderedName name)
    {
        table.removeColumn(index, name, button);
    }

    /** The edit button of a tag row: asks for a new name of the tag's column {@code index} (with the dialog's check box where {@code withCheckBox}) and renames it, an edit named {@code name} made from {@code button}'s view. */
    public static void setComponentState(Component button, DataTable table, int index, boolean withCheckBox, OrderedName name)
    {
        String oldName = table.getColumnName(index);
        com.quarelia.pub.TextFlag entered = withCheckBox
            ? com.quarelia.pub.NameEntryPanel.promptNameWithCheckBox(button, table, oldName)
            : com.quarelia.pub.NameEntryPanel.promptName(button, table, oldName);
        if (entered == null || entered.text == null || entered.text.equals(oldName))
            return;
        table.renameColumn(index, entered.text, name, button);
    }
}
