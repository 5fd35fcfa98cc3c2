package com.quarelia;

import java.awt.Component;

public class ComponentHelper2
{
    /** The delete button of a tag row: removes the tag's column {@code index} from {@code table}, an edit named {@code name} made from {@code button}'s view. */
    public static void isAccessible(Component button, DataTable table, int index, OrderedName name)
    {
        table.removeColumn(index, name, button);
    }
}
