package com.quarelia;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;

import com.quarelia.util.Messages;

/**
 * Yes/no questions to the user, shown through {@link Dialogs}.
 */
public class ConfirmDialogs
{
    // Keys of the questions that the user has confirmed while this application runs
    private static final Set<String> confirmedKeys = new HashSet<String>();

    /**
     * Asks a question with its detail, unless the user has dismissed the message of the action; then the answer is no.
     */
    public static boolean confirm(Component component, String text, String text2, MessageAction messageAction, String text4, String text5, String text6)
    {
        if (messageAction.isDismissed())
            return false;
        String question = text6 == null ? text2 : text2 + '\n' + text6;
        return confirm(component, text, question, text4, text5);
    }

    public static boolean confirm(Component component, String text, String text2, String text3, String text4)
    {
        return Dialogs.confirm(component, text, text2, text3, text4);
    }

    public static boolean confirm(Component component, String text, String text2)
    {
        return Dialogs.confirm(component, text, text2);
    }

    public static boolean confirm(ValueFieldPanel valueFieldPanel, String text, String text2, String text3, String text4)
    {
        return confirm(componentOf(valueFieldPanel), text, text2, text3, text4);
    }

    /**
     * Asks about the named item; the message is formatted with the item's name.
     */
    public static boolean confirmItem(Component component, String text, String text2, String text3, String text4, String text5)
    {
        return confirm(component, text, Messages.format(text2, new Object[] {text3}), text4, text5);
    }

    /**
     * Asks the question under the key only until the user has said yes to it once.
     */
    public static boolean confirmOnce(ValueFieldPanel valueFieldPanel, String text, String text2, String text3, String text4, String text5)
    {
        synchronized (confirmedKeys)
        {
            if (confirmedKeys.contains(text3))
                return true;
        }
        boolean result = confirm(componentOf(valueFieldPanel), text, text2, text4, text5);
        if (result)
        {
            synchronized (confirmedKeys)
            {
                confirmedKeys.add(text3);
            }
        }
        return result;
    }

    /**
     * Shows a warning with its detail and a check box that the user must tick to go on.
     */
    public static boolean confirmWarning(Component component, String text, String text2, String text3, String text4)
    {
        JCheckBox checkBox = new JCheckBox(text4, false);
        String question = text3 == null ? text2 : text2 + '\n' + text3;
        boolean result = Dialogs.confirm(component, text, new Object[] {question, checkBox});
        return result && checkBox.isSelected();
    }

    private static Component componentOf(ValueFieldPanel valueFieldPanel)
    {
        Object owner = valueFieldPanel;
        return owner instanceof Component ? (Component) owner : null;
    }
}
