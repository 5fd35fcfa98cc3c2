package com.quarelia;

import java.util.List;

import com.quarelia.pub.SessionView;

/** The choice menus of the views: ItemViewFactory makes them (createView), under this name too. */
public class ChoiceMenuFactory extends ItemViewFactory
{
    /** The menu of the property's choices for the view, with the given choices added to the list. */
    public static DropdownMenu create(Key2 key, Property property, SessionView view, DataTable2 table, List choices,
            String caption, String objectPopupCaption)
    {
        return createView(key, property, view, table, null, caption, objectPopupCaption, choices);
    }

    /** The menu of the property's choices, with the given choices added to the list. */
    public static DropdownMenu create(Key2 key, Property property, DataTable2 table, List choices, String caption,
            String objectPopupCaption)
    {
        return createView(key, property, table, choices, caption, objectPopupCaption);
    }
}
