package com.quarelia;

/**
 * A list of check boxes that a form shows (ExportOptionsPanel's shown parts of an export): a {@link CheckableOptionGroup}.
 */
public class CheckListChooser<T> extends CheckableOptionGroup<T>
{
    public CheckListChooser(boolean scale)
    {
        super(scale);
    }
}
