package com.quarelia;

public class CaptionLabel extends BaseLabel
{
    public CaptionLabel()
    {
    }

    public CaptionLabel(String text)
    {
        super(text);
    }

    /** A caption with its text aligned as given (SwingConstants.LEFT, CENTER, RIGHT, LEADING or TRAILING). */
    public CaptionLabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
    }

    public CaptionLabel(javax.swing.Icon icon)
    {
        super(icon);
    }

    /** A caption with an icon (none where null) before its text (WelcomeScreen's item titles). */
    public CaptionLabel(javax.swing.Icon icon, String text)
    {
        super(text, icon, LEADING);
    }

    /** The caption of a field of the form, in the form's font: it labels the given component. */
    public CaptionLabel(FormPanel form, String text, java.awt.Component labelFor)
    {
        super(text);
        setLabelFor(labelFor);
        setFont(form.getFont());
    }

    public void setFontSize(float amount)
    {
        setFont(getFont().deriveFont(amount));
    }

    public void setFontSize(int style, float size)
    {
        setFont(getFont().deriveFont(style, size));
    }

    public void setFontStyle(int value)
    {
        setFont(getFont().deriveFont(value));
    }
}
