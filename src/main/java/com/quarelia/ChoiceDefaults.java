package com.quarelia;

public class ChoiceDefaults
{
    /** Whether a single-choice editor also hands a set value on to its multi-choice group (ChoiceEditor.setValue); settable. */
    private static boolean flag;

    public static boolean getFlag()
    {
        return flag;
    }

    public static void setFlag(boolean value)
    {
        flag = value;
    }
}
