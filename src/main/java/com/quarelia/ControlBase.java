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
    private List<TextLabelDisplay> headerButtonList = new ArrayList<>();
    private List<JComponent> itemList = new ArrayList<>();
    private int clearItemsCount;
    private DataTable2 context;
    private JComponent getItemComponent;
    private int itemComponentCount;
    private ItemController model;
    private Key2 session;
    private List<String> orderForDisplay = new ArrayList<>();
    private int refreshCount;
    private boolean refreshViewFlag;
    private boolean updateViewFlag;

    public ControlBase()
    {
        super();
    }

    /** @param wrapAndFill whether the items are wrapped and fill the viewport's width (WrapperPane's switch) */
    public ControlBase(boolean wrapAndFill)
    {
        super(wrapAndFill);
    }

    public void addHeaderButton(TextLabelDisplay textLabelDisplay)
    {
        headerButtonList.add(textLabelDisplay);
    }

    public void addItem(JComponent jComponent)
    {
        itemList.add(jComponent);
    }

    /** Adds an item that the control's item controller has placed. */
    public void addControlledItem(JComponent jComponent)
    {
        addItem(jComponent);
    }

    public void addItem(PlainLabel plainLabel)
    {
        itemList.add(plainLabel);
    }

    public void clearItems()
    {
        clearItemsCount++;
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

    public JComponent getItemComponent(int value)
    {
        return getItemComponent;
    }

    public int getItemComponentCount()
    {
        return itemComponentCount;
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

    public void refresh()
    {
        refreshCount++;
    }

    public void refreshView(boolean flag)
    {
        this.refreshViewFlag = flag;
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

    public void updateView(boolean flag)
    {
        this.updateViewFlag = flag;
    }
}
