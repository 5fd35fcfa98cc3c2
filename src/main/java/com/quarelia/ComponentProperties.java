package com.quarelia;

import javax.swing.JComponent;

public class ComponentProperties
{
    /** The client property under which a component keeps its label text (see {@link #setLabelText}). */
    private static final Object LABEL_TEXT_KEY = ComponentProperties.class;

    /** The label text that the component was tagged with, or null. */
    public static String getClientString(JComponent jComponent)
    {
        final Object text = jComponent.getClientProperty(LABEL_TEXT_KEY);
        return text == null ? null : text.toString();
    }

    /** Tags the component with the label text (null takes the tag away). */
    public static void setLabelText(JComponent jComponent, String text)
    {
        jComponent.putClientProperty(LABEL_TEXT_KEY, text);
    }
}
