package com.quarelia;

/** The values a chooser offers and the one chosen (ChooserControl). */
public class ChooserModel
{
    /** The values to choose from; null where the chooser offers none of its own. */
    public final Object values;

    /** The value chosen. */
    public final Object selected;

    public ChooserModel(Object values, Object selected)
    {
        this.values = values;
        this.selected = selected;
    }
}
