package com.quarelia;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.quarelia.util.ThreadLocalFormat;

/**
 * The form panel base of the connection settings panels and dialogs.
 */
public class BaseComponent extends BasePanel
{
    public BaseComponent()
    {
        super();
    }

    public BaseComponent(Object owner)
    {
        super(owner);
    }

    /** A drop-down that remembers the values entered under the given key. */
    public RememberingDropDown createDropDown(String persistentKey, int columns, ThreadLocalFormat format, String descriptorKey)
    {
        return new RememberingDropDown(persistentKey, columns, format, descriptorKey);
    }

    public RememberingDropDown createDropDown(String persistentKey)
    {
        return createDropDown(persistentKey, 20, null, null);
    }

    /** The caption of a row of the panel. */
    @Override
    public FormLabel createLabel(String text)
    {
        return new FormLabel(text);
    }

    /** A label that shows the given text with the look and feel's warning icon. */
    public JLabel createWarningLabel(String text)
    {
        return new JLabel(text, UIManager.getIcon("OptionPane.warningIcon"), SwingConstants.LEADING);
    }
}
