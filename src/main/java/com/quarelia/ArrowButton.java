package com.quarelia;

/** A styled button that shows a drop-down arrow (its decoration), with its content aligned as set. */
public class ArrowButton extends FlatButton
{
    private int alignment;
    private ArrowStyle arrowStyle;

    public ArrowButton(String text, String iconName)
    {
        super(text, iconName);
        setArrowStyle(ArrowStyle.DROP_DOWN_TRIANGLE);
    }

    /** The horizontal alignment of the content (a SwingConstants value). */
    public void setAlignment(int value)
    {
        this.alignment = value;
        setHorizontalAlignment(value);
    }

    public void setArrowStyle(ArrowStyle arrowStyle)
    {
        this.arrowStyle = arrowStyle;
        setDecoration(arrowStyle);
    }
}
