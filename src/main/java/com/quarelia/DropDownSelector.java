package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Picks one of its values from a drop-down: its labels show the selected value, its drop-downs list the values.
 * Picking a value hands it to {@link #valueSelected(Object)}.
 */
public class DropDownSelector
{
    private final List<Object> values = new ArrayList<Object>();
    private final List<DropDownLabel> labels = new ArrayList<DropDownLabel>();
    private final List<DropDownField> fields = new ArrayList<DropDownField>();
    private Object selectedValue;

    public void addValue(Object value)
    {
        values.add(value);
        for (DropDownField field : fields)
            addItem(field, value);
    }

    public Object getSelectedValue()
    {
        return selectedValue;
    }

    /** Selects the value and shows it in the labels. */
    public void setSelectedValue(Object value)
    {
        selectedValue = value;
        for (DropDownLabel label : labels)
            label.setText(value == null ? "" : value.toString());
    }

    /** Called when the user picks a value, after it is selected. */
    protected void valueSelected(Object value)
    {
    }

    /** A label that shows the selected value (text and icon as given until a value is selected). */
    public DropDownLabel createLabel(String text, String iconName)
    {
        DropDownLabel label = new DropDownLabel(text, iconName);
        labels.add(label);
        if (selectedValue != null)
            label.setText(selectedValue.toString());
        return label;
    }

    /** A drop-down on the label whose menu lists the values. */
    public DropDownField createDropDown(DropDownLabel label)
    {
        DropDownField field = new DropDownField(label);
        fields.add(field);
        for (Object value : values)
            addItem(field, value);
        return field;
    }

    private void addItem(DropDownField field, final Object value)
    {
        JMenuItem item = new JMenuItem(String.valueOf(value));
        item.addActionListener(e -> {
            setSelectedValue(value);
            valueSelected(value);
        });
        field.popupMenu.add(item);
    }
}
