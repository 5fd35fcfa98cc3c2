/*
 * Adapts a radio button into a ValueEditor whose value is a Boolean of its selection state,
 * returning itself as the editor component. Its label comes from the binding's key when one is
 * set.
 */
package com.quarelia.bean;

import com.quarelia.FontAwareRadioButton;

import javax.swing.JComponent;

public class CheckBoxEditor extends FontAwareRadioButton implements ValueEditor
{
    @Override
    public JComponent getComponent2()
    {
        return this;
    }

    @Override
    public Object getValue()
    {
        return new Boolean(isSelected());
    }

    @Override
    public void setListener(FieldBinding accessory)
    {
        // A null key keeps the current label, which the constructor clears.
        if (accessory.key != null)
            setText(accessory.key);
    }

    @Override
    public boolean isModified()
    {
        // Reports modified regardless of state.
        return true;
    }

    public CheckBoxEditor()
    {
        setOpaque(false);
        setText(null);
    }

    @Override
    public void setValue(Object value)
    {
        // Only Boolean.TRUE selects; null or any other value deselects.
        setSelected(value != null && value.equals(Boolean.TRUE));
    }
}
