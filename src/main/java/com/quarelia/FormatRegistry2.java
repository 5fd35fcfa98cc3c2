package com.quarelia;

/**
 * The kind of the column split rule action, handed out by the action and its converter, with the layer counter
 * that the value separator panel keeps.
 */
public class FormatRegistry2 extends AbstractTreeSpec<FormatRegistry2, ActionRule, ExecutionResult>
{
    public static final FormatRegistry2 DEFAULT = new FormatRegistry2();

    private static int layer;

    private FormatRegistry2()
    {
    }

    public static int getLayer()
    {
        return layer;
    }

    public static void setLayer(int layer)
    {
        FormatRegistry2.layer = layer;
    }
}
