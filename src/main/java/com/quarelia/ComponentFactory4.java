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

    /** The choice group of the presets kept under the option on the view (the cycling panel's preset drop-down). */
    public static ChoiceGroupPanel createPresetPanel(Property option, DataTable2 view)
    {
        return new ChoiceGroupPanel(view, option, option.getDefaultValue(), new java.util.ArrayList(), true);
    }

    /** The slider of the record cycling's speed; the panel's fade follows it. */
    public IDecimalSlider createForwardSpeedSlider(ComponentFade fade)
    {
        return createSpeedSlider(fade);
    }

    /** The slider of the node cycling's speed; the panel's fade follows it. */
    public IDecimalSlider createBackSpeedSlider(ComponentFade fade)
    {
        return createSpeedSlider(fade);
    }

    /** The slider of the view cycling's speed; the panel's fade follows it. */
    public IDecimalSlider createRewindSpeedSlider(ComponentFade fade)
    {
        return createSpeedSlider(fade);
    }

    /** A slider of the delay between the cycling's steps, in seconds, from none to twice the default delay. */
    private IDecimalSlider createSpeedSlider(ComponentFade fade)
    {
        final double delay = Constants.DELAY.getDefaultValue().doubleValue();
        final IDecimalSlider slider = new IDecimalSlider(null, 0.0, delay, 2 * delay, null, null, null, delay);
        slider.addChangeListener(fade);
        return slider;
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
