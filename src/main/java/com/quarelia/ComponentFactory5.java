package com.quarelia;

import com.quarelia.util.SortableName;
import java.awt.Component;

public interface ComponentFactory5
{
    void buildUi();
    Component createLabelledComponent(SortableName sortableName, String text, T t, boolean flag);
    Component createPanelComponent(SortableName sortableName, String text, T t, boolean flag);
    void setLayout(float amount, int value, int value2);
}
