package com.quarelia;

import com.quarelia.pub.BaseEditorPanel;

public class ComponentTweaks
{
    private static BaseEditorPanel applyBaseEditorPanel;

    public static void apply(BaseEditorPanel baseEditorPanel)
    {
        applyBaseEditorPanel = baseEditorPanel;
    }
}
