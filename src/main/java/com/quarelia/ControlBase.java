package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.ItemController;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The base of the item lists and selectors: a {@link WrapperPane} (wrapped, filterable items with a popup menu)
 * with the item, context and refresh members that its subclasses share.
 */
public class ControlBase<T> extends WrapperPane
{
    public Object itemContainer;
    private DataTable2 context;
    private ItemController model;
    private Key2 session;

    public ControlBase()
    {
        super();
    }

    /** @param wrapAndFill whether the items are wrapped and fill the viewport's width (WrapperPane's switch) */
    public ControlBase(boolean wrapAndFill)
    {
        super(wrapAndFill);
    }

    /** Adds the button to the control's header, after its title. */
    public void addHeaderButton(TextLabelDisplay textLabelDisplay)
    {
        getStateTracker().addFilterComponent(textLabelDisplay);
    }

    /** Adds an item that the control's item controller has placed. */
    public void addControlledItem(JComponent jComponent)
    {
        addItem(jComponent);
    }

    public void addItem(PlainLabel plainLabel)
    {
        addItem((JComponent) plainLabel);
    }

    /** Removes every item, before the control adds them again. */
    public void clearItems()
    {
        removeAllItems();
    }

    public String describe(Object value)
    {
        // an item is described by its own text; controls with richer items override this
        return value == null ? null : String.valueOf(value);
    }

    public DataTable2 getContext()
    {
        return context;
    }

    /** The component of the item shown at the index. */
    public JComponent getItemComponent(int value)
    {
        return getWrappedComponent(value);
    }

    /** The number of items shown (a list may count its own items differently in getItemCount). */
    public int getItemComponentCount()
    {
        return panel.getComponentCount();
    }

    public ItemController getModel()
    {
        return model;
    }

    public Key2 getSession()
    {
        return session;
    }

    /** The table that the control works on: its context. */
    public DataTable2 getTable()
    {
        return getContext();
    }

    /** Called once the control's popup is shown; a control that shows nothing more then does nothing. */
    public void onPopupShown()
    {
    }

    public List<String> orderForDisplay(List list)
    {
        // the plain control shows the names in the order they are given
        List<String> names = new ArrayList<String>();
        for (Object name : list)
            names.add(String.valueOf(name));
        return names;
    }

    /** Brings the control up to date; a control that holds nothing of its own to rebuild lays its items out again. */
    public void refresh()
    {
        updateLayout();
    }

    /** Lays the items out again once the control is shown (at once where it is; all of them where flag is set). */
    public void refreshView(boolean flag)
    {
        scheduleLayout(flag);
    }

    public Object sortNames(ArrayList arrayList)
    {
        // the names in their sorted order (CheckBoxListPanel compares it with their own order)
        ArrayList<String> sorted = new ArrayList<String>();
        for (Object name : arrayList)
            sorted.add(String.valueOf(name));
        java.util.Collections.sort(sorted);
        return sorted;
    }

    /** Lays the items out again now (all of them where flag is set). */
    public void updateView(boolean flag)
    {
        updateLayout(flag);
    }
}
