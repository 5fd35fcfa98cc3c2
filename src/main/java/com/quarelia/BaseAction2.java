package com.quarelia;

import java.awt.Color;

/**
 * A button of a dialog under the name that part of its callers use; it is an {@link ActionBase}.
 */
public class BaseAction2 extends ActionBase
{
    public BaseAction2(ActionBase baseAction2)
    {
        super(baseAction2);
    }

    public BaseAction2(String text, Color color, boolean flag, boolean flag3)
    {
        super(text, color, flag, flag3);
    }

    /** A button of the given text, coloured as the given one (ActionController's cancel button, as the dialogs' cancel option). */
    public BaseAction2(String text, ActionBase like, boolean flag, boolean flag3)
    {
        super(text, like.color, flag, flag3);
    }
}
