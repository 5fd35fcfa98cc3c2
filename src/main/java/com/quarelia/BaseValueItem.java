package com.quarelia;

import java.util.Arrays;
import java.util.List;

/** A chooser control (a panel) that offers items and keeps the selected one. */
public class BaseValueItem extends BaseItem
{
    /** The selected value. */
    protected Object selected;
    /** The items that the chooser offers. */
    protected List items;
    private Object selection;
    private boolean editable;
    private Object selectedItem;
    private Object selectedValue;

    public BaseValueItem()
    {
    }

    /** A chooser over the given items with the given value selected, editable at any time where editable is set. */
    public BaseValueItem(Object selected, List items, boolean editable)
    {
        this.selected = selected;
        this.items = items;
        this.editable = editable;
    }

    /** The key that the chooser stands for: its selected value. */
    public Object getKey()
    {
        return selected;
    }

    /** Makes the chooser ready before it is used; subclasses add their own steps. */
    protected void prepare()
    {
    }

    public static int[] fetchState()
    {
        // nothing in this program sets this marker: it reads as unset
        return null;
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    public Object getSelectedValue()
    {
        return selectedValue;
    }

    public void setSelectedItem(Object value)
    {
        this.selectedItem = value;
    }

    public void setSelectedValue(Object value)
    {
        this.selectedValue = value;
    }

    private static int[] flags;

    public static int[] getFlags()
    {
        return flags;
    }

    public static void setFlags(int[] flags)
    {
        BaseValueItem.flags = flags;
    }

    public Object getSelected()
    {
        return selected;
    }

    public void setSelected(Object value)
    {
        this.selected = value;
        onUpdate();
    }

    /** Selects the given value (as setSelected). */
    public void select(Object value)
    {
        setSelected(value);
    }

    /** The selected value, as {@link #setValue(Object)} sets it. */
    public Object getValue()
    {
        return selected;
    }

    /** Selects the given value; whether the selection changed. */
    public boolean setValue(Object value)
    {
        final boolean changed = value == null ? selected != null : !value.equals(selected);
        setSelected(value);
        return changed;
    }

    /** The dropdown that the button (a widget showing the selected choice) opens this chooser from. */
    public DropdownMenuButton createDropdown(StyledButton button)
    {
        return new WrapperPane(this).createMenuEntryFor(button);
    }

    /** The same as {@link #createDropdown(StyledButton)}. */
    public DropdownMenuButton toDropdown(StyledButton button)
    {
        return createDropdown(button);
    }

    /** The same as {@link #createDropdown(StyledButton)}. */
    public TriangleMenuButton createButton(StyledButton button)
    {
        return createDropdown(button);
    }

    /** The same as {@link #createDropdown(StyledButton)}: the display opens this chooser. */
    public DropdownMenuButton wrapWithMenu(TextLabelDisplay display)
    {
        return createDropdown(display);
    }

    /** The same as {@link #createDropdown(StyledButton)}: the button beside the item opens this chooser. */
    public TriangleMenuButton setTrailingButton(StyledButton button)
    {
        return createDropdown(button);
    }

    /** A drop-down button that shows the given text and label, for {@link #createDropdown(StyledButton)}. */
    public StyledButton getButton(String text, String label)
    {
        return new TextLabelDisplay(text, label, false, null);
    }

    /** A drop-down widget with the given caption and tool tip that opens this chooser when pressed (see {@link #setButton}). */
    public CheckBoxWidget createWidget(String caption, String toolTip)
    {
        final CheckBoxWidget widget = new CheckBoxWidget(caption, toolTip, false, null);
        setButton(widget);
        return widget;
    }

    /** Whether the item's choices may be searched by typing; off until set. */
    private boolean searchable;

    public boolean isSearchable()
    {
        return searchable;
    }

    public void setSearchable(boolean searchable)
    {
        this.searchable = searchable;
    }

    /** The title of the item (what its values are), shown as its tool tip; none until set. */
    private String title;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        setToolTipText(title);
    }

    /** Called after the selection changed; subclasses tell their listeners here. */
    protected void onUpdate()
    {
    }

    /** Sets the size of the text in which the item shows its values; the items that show a component apply it there. */
    public void setFontSize(float size)
    {
    }

    public Object getSelection()
    {
        return selection;
    }

    public void setSelection(Object value)
    {
        this.selection = value;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
    }

    /** The items that the chooser offers. */
    public List getItems()
    {
        return items;
    }

    public void setItems(List list)
    {
        this.items = list;
    }

    /** The labels of the choices the user picks from (the items it offers). */
    public void setOptions(String[] labels)
    {
        setItems(labels);
    }

    /** The same as {@link #setOptions(String[])}: the choices the user picks from. */
    public void setChoices(String[] choices)
    {
        setOptions(choices);
    }

    /** Shows the items again after they changed: the chooser is laid out and painted again. */
    public void reloadItems()
    {
        revalidate();
        repaint();
    }

    /** The same as {@link #setItems(List)} for an array of items. */
    public void setItems(Object[] list)
    {
        setItems(list == null ? null : Arrays.asList(list));
    }

    /** The values that the chooser offers (its items). */
    public List getValues()
    {
        return items;
    }

    /** The values that the chooser offers (its items; none where it has none). */
    @Override
    public List getValues(boolean all)
    {
        return items == null ? java.util.Collections.emptyList() : items;
    }

    /** The values that the chooser offers (see {@link #setItems(List)}). */
    public void setValues(List<String> values)
    {
        setItems(values);
    }

    /** Offers one more value after the others. */
    public void addValue(Object value)
    {
        final List values = new java.util.ArrayList();
        if (items != null)
            values.addAll(items);
        values.add(value);
        setItems(values);
    }

    /** Opens the popup of values ({@link #buildPopup(javax.swing.JPopupMenu)}) under the button when it is pressed. */
    public void setButton(final javax.swing.AbstractButton button)
    {
        button.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                show(new javax.swing.JPopupMenu(), button);
            }
        });
    }

    /** Makes the popup ready ({@link #preparePopupMenu(javax.swing.JPopupMenu, javax.swing.JComponent)}) and opens it under the component. */
    public void show(javax.swing.JPopupMenu popup, javax.swing.JComponent component)
    {
        preparePopupMenu(popup, component);
        popup.show(component, 0, component.getHeight());
    }

    /** Makes the popup ready to open under the component: fills it with the values ({@link #buildPopup(javax.swing.JPopupMenu)}). */
    public void preparePopupMenu(javax.swing.JPopupMenu popup, javax.swing.JComponent component)
    {
        buildPopup(popup);
    }

    /** Fills the popup with a menu item for each value; picking one selects it. */
    protected void buildPopup(javax.swing.JPopupMenu popup)
    {
        if (items == null)
            return;
        for (final Object value : items) {
            final javax.swing.JMenuItem item = new javax.swing.JMenuItem(String.valueOf(value));
            item.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    selected = value;
                    setSelectedValue(value);
                    valueChanged();
                }
            });
            popup.add(item);
        }
    }

    /** Offers the given value first, before the others (a "no value" choice), and selects it while nothing is selected. */
    public void setDefault(Object value)
    {
        if (items == null || !items.contains(value)) {
            final List values = new java.util.ArrayList();
            values.add(value);
            if (items != null)
                values.addAll(items);
            setItems(values);
        }
        if (selected == null)
            setSelected(value);
    }

    /** Called after a value was picked from the popup; subclasses show it. */
    protected void valueChanged()
    {
        onUpdate();
    }
}
