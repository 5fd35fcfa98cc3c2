package com.quarelia.util;

import com.quarelia.DialogHelper;
import com.quarelia.ErrorDialogs;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Something with a name and a key that can be shown in a dialog, attached
 * to components or turned into buttons.
 */
public abstract class Labelled2
{
    private final String name;

    protected Labelled2(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return Messages.format(name);
    }

    public abstract String getPrefix();

    /**
     * Create a hyperlink for this with the same text as the name
     **/
    public String getLocalizedName()
    {
        if (!isEnabled())
        {
            return "";
        }
        return ErrorDialogs.makeHyperlink(getName(), getPrefix());
    }

    /**
     * Create a hyperlink for this with the given text
     **/
    public String localize(String text)
    {
        if (!isEnabled())
        {
            return "";
        }
        return ErrorDialogs.makeHyperlink(text, getPrefix());
    }

    /**
     * Create a hyperlink for this, or just the raw text
     **/
    public String getText(boolean isHtml)
    {
        return isHtml
                ? getLocalizedName()
                : getRawName();
    }

    /**
     * Return the key without its leading marker
     **/
    public String getRawName()
    {
        String prefix = getPrefix();
        String[] constants = Labelled2.constants;
        if (prefix.startsWith(constants[0]))
        {
            prefix = prefix.substring(constants[1].length());
        }
        return prefix;
    }

    /** Show this item as a dialog in a root frame **/
    public void showDialog()
    {
        DialogHelper.showInRootFrame(com.quarelia.util.res.ResourceLoader2.load(getPrefix()));
    }

    /** Show this item as a dialog over the given component **/
    public void showDialogIn(Component frame)
    {
        DialogHelper.showMessage(frame, com.quarelia.util.res.ResourceLoader2.load(getPrefix()));
    }

    public boolean isEnabled()
    {
        return true;
    }

    public void attachTo(JComponent c)
    {
        if (!isEnabled())
        {
            return;
        }
        ComponentHelp.attachHelp(c, this);
    }

    public JButton createButton()
    {
        return ComponentHelp.iconLabelFor(this);
    }

    /**
     * Create a button with the given label
     **/
    public JButton createLabelledButton(String label)
    {
        return ComponentHelp.helpLabel(this, label);
    }

    private static String[] strings;
    private static final String[] constants;

    static
    {
        String[] decoded = new String[2];
        int count = 0;
        setStrings(null);
        String packed = "";
        int chunkLength = 11;
        int pos = -1;
        while (!packed.isEmpty())
        {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 36;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (67 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packed.length())
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        constants = decoded;
    }

    public static void setStrings(String[] strings)
    {
        Labelled2.strings = strings;
    }

    public static String[] getStrings()
    {
        return strings;
    }
}
