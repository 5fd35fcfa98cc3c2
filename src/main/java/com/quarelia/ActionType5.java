package com.quarelia;

/**
 * The kind of the split settings that ActionSetting holds (DataSplitConverter's operation).
 */
public class ActionType5 extends AbstractTreeSpec<ActionType5, ActionSetting, ActionSettingView>
{
    public static final ActionType5 ACTION = new ActionType5();

    /** The same kind under the name that DataSplitConverter uses. */
    public static final ActionType5 INSTANCE = ACTION;

    private ActionType5()
    {
    }
}
