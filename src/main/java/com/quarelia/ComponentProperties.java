package com.quarelia;

import javax.swing.JComponent;

public class ComponentProperties
{
    private static String getClientString;
    private static JComponent setLabelTextJComponent;
    private static String setLabelTextText;

    public static String getClientString(JComponent jComponent)
    {
        return getClientString;
    }

    public static void setLabelText(JComponent jComponent, String text)
    {
        setLabelTextJComponent = jComponent;
        setLabelTextText = text;
    }
}
