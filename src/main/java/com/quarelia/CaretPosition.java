package com.quarelia;

import javax.swing.text.JTextComponent;

/**
 * The caret and selection of a text component, taken before an edit so that they can be moved on
 * or put back afterwards.
 */
public class CaretPosition
{
    private final JTextComponent component;
    private final int dot;
    private final int mark;
    private final boolean restoreOnRelease;
    private int position;

    private CaretPosition(JTextComponent component, boolean restoreOnRelease)
    {
        this.component = component;
        this.dot = component.getCaret().getDot();
        this.mark = component.getCaret().getMark();
        this.restoreOnRelease = restoreOnRelease;
        this.position = dot;
    }

    public static CaretPosition capture(JTextComponent component)
    {
        return new CaretPosition(component, true);
    }

    public static CaretPosition of(JTextComponent component, boolean restoreOnRelease)
    {
        return new CaretPosition(component, restoreOnRelease);
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Moves the caret, extending the selection when {@code select} is set.
     */
    public void moveTo(int offset, boolean select)
    {
        position = clamp(offset);
        if (select)
            component.moveCaretPosition(position);
        else
            component.setCaretPosition(position);
    }

    /**
     * Puts the caret and the selection back where they were taken.
     */
    public void restore()
    {
        component.setCaretPosition(clamp(mark));
        component.moveCaretPosition(clamp(dot));
        position = clamp(dot);
    }

    /**
     * Ends the edit: the caret stays where it was moved, or goes back if so asked when taken.
     */
    public void release()
    {
        if (restoreOnRelease)
            restore();
    }

    private int clamp(int offset)
    {
        return Math.max(0, Math.min(offset, component.getDocument().getLength()));
    }
}
