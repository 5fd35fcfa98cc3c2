package com.quarelia;

import com.quarelia.pub.AppContext2;

public class ComponentFactory4
{
    /** The cycling panel's own settings, kept on the view like its other options. */
    private static final OptionValue<Boolean> SPEED_OPTION = new OptionValue<Boolean>("cycling_speed");
    private static final OptionValue<Boolean> BACK_OPTION = new OptionValue<Boolean>("cycling_back");
    private static final OptionValue<Boolean> STOP_OPTION = new OptionValue<Boolean>("cycling_stop");
    private static Object createDefault;
    /** The choices of the cycling's back, forward and rewind items (each a choice group in its drop-down). */
    private XYComponentItem backChoice;
    private XYComponentItem forwardChoice;
    private XYComponentItem rewindChoice;
    private AppContext2 appContext2;

    public ComponentFactory4(AppContext2 appContext2)
    {
        this.appContext2 = appContext2;
    }

    public BooleanCheckBox2 createBackSetting()
    {
        return createSetting(BACK_OPTION);
    }

    public static Object createDefault()
    {
        return createDefault;
    }

    /** Sets the table up for the cycling items before their text is read from it: attached to its binding tree. */
    public static void prepare(DataTable2 table)
    {
        table.ensureBound();
    }

    /** Sets the table up before its views are read (the node cycling's children), as {@link #prepare(DataTable2)}. */
    public static void ensureLoaded(DataTable2 table)
    {
        prepare(table);
    }

    public BooleanCheckBox2 createSelectionItem()
    {
        return createSetting(Constants.SELECTION);
    }

    /** The drop-down of the settings shared by the panel's items: its menu holds the shared flag. */
    public TriangleMenuButton createSharedDropDown()
    {
        return new TriangleMenuButton((String) null, ArrowStyle.DROP_DOWN_TRIANGLE)
        {
            @Override
            protected void populate()
            {
                removeAll();
                add(createSetting(Constants.sharedFlag));
            }
        };
    }

    public BooleanCheckBox2 createSpeedSetting()
    {
        return createSetting(SPEED_OPTION);
    }

    /** A check box bound to the option on the owner's view (as the cycling controls' own). */
    private BooleanCheckBox2 createSetting(OptionValue<Boolean> option)
    {
        final DataTable2 view = appContext2.getView();
        return new BooleanCheckBox2(option, view, option.getValueFor(view, ItemRegistry4.instance.defaultKey), "");
    }

    /** The stop item: its drop-down holds the check box of the cycling's stop setting. */
    public XYComponentItem createStopItem()
    {
        return new XYComponentItem(createSetting(STOP_OPTION));
    }

    public XYComponentItem getBackChoice()
    {
        return backChoice;
    }

    public void setBackChoice(XYComponentItem backChoice)
    {
        this.backChoice = backChoice;
    }

    public XYComponentItem getForwardChoice()
    {
        return forwardChoice;
    }

    public void setForwardChoice(XYComponentItem forwardChoice)
    {
        this.forwardChoice = forwardChoice;
    }

    public XYComponentItem getRewindChoice()
    {
        return rewindChoice;
    }

    public void setRewindChoice(XYComponentItem rewindChoice)
    {
        this.rewindChoice = rewindChoice;
    }
}
