package com.quarelia;

/**
 * The slide animation of a switch: each step moves the switch's thumb and repaints it.
 */
public class HelpAction extends Animator2
{
    private final ISliderSwitch owner;

    public HelpAction(ISliderSwitch owner, int duration)
    {
        super(duration);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(float value)
    {
        super.onValueChanged(value);
        owner.thumbPosition = value;
    }

    @Override
    protected void refresh()
    {
        super.refresh();
        owner.repaint();
    }
}
