package com.quarelia;

import com.quarelia.pub.AppContext2;

public class ComponentFactory4
{
    private BooleanCheckBox2 createBackSetting;
    private static Object createDefault;
    private Object createSelectionItem;
    private TriangleMenuButton createSharedDropDown;
    private BooleanCheckBox2 createSpeedSetting;
    private XYComponentItem createStopItem;
    private Object backChoice;
    private Object forwardChoice;
    private Object rewindChoice;
    private AppContext2 appContext2;

    public ComponentFactory4(AppContext2 appContext2)
    {
        this.appContext2 = appContext2;
    }

    public BooleanCheckBox2 createBackSetting()
    {
        return createBackSetting;
    }

    public static Object createDefault()
    {
        return createDefault;
    }

    public Object createSelectionItem()
    {
        return createSelectionItem;
    }

    public TriangleMenuButton createSharedDropDown()
    {
        return createSharedDropDown;
    }

    public BooleanCheckBox2 createSpeedSetting()
    {
        return createSpeedSetting;
    }

    public XYComponentItem createStopItem()
    {
        return createStopItem;
    }

    public Object getBackChoice()
    {
        return backChoice;
    }

    public Object getForwardChoice()
    {
        return forwardChoice;
    }

    public Object getRewindChoice()
    {
        return rewindChoice;
    }
}
