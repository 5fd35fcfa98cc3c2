package com.quarelia;

/**
 * The kinds of the value separator action (its view, its panel) and of the split transform, handed out by the
 * action, its panel and the split converter.
 */
public class EditorType extends AbstractTreeSpec<EditorType, ActionView, ValueSeparatorPanel>
{
    public static final EditorType VALUE_SEPARATOR = new EditorType();
    public static final EditorType INSTANCE = new EditorType();
    public static final EditorType TRANSFORM = new EditorType();

    private EditorType()
    {
    }
}
