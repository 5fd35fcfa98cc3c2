package com.quarelia;

/**
 * The model of an option whose value is a yes/no choice.
 */
public class BrowseButton extends AbstractValueModel<BoolModeItem, Boolean>
{
    public BrowseButton(Property<Boolean> optionValue, BoundPreference binding, boolean trackHidden)
    {
        super(optionValue, binding, trackHidden);
    }

    /**
     * Asks the user for a new yes/no value of the named option (BooleanEditor.edit): TRUE or FALSE, or null where
     * the dialog is cancelled. The current value is the one that the dialog offers first.
     */
    public static Boolean askValue(java.awt.Component parent, Boolean current, String name)
    {
        final String yes = javax.swing.UIManager.getString("OptionPane.yesButtonText");
        final String no = javax.swing.UIManager.getString("OptionPane.noButtonText");
        final String cancel = javax.swing.UIManager.getString("OptionPane.cancelButtonText");
        if (Boolean.FALSE.equals(current))
        {
            final Boolean answer = MessageDialogs.askBoolean3(parent, name, name, no, yes, cancel);
            return answer == null ? null : Boolean.valueOf(!answer.booleanValue());
        }
        return MessageDialogs.askBoolean3(parent, name, name, yes, no, cancel);
    }

    /** The marker table that BooleanEditor reads and sets while it builds its session. */
    private static String[] markers;

    public static String[] getMarkers()
    {
        return markers;
    }

    public static void setMarkers(String[] table)
    {
        markers = table;
    }

    @Override
    public BoolModeItem convert(Boolean value)
    {
        BoolModeItem item = new BoolModeItem(this, false);
        item.setValue(value);
        return item;
    }
}
