package com.quarelia;

/**
 * A gradient chooser whose subclasses name its hooks as the gradient selectors do ({@link GradientSelector}):
 * {@link #isAllowed()} whether the chosen value can be turned on, {@link #onSelect(boolean, GradientSettings)} the
 * value chosen, and {@link #target} the preset row that shows it.
 */
@SuppressWarnings("serial")
class GradientPanel extends GradientChooserBase
{
    /** The preset row of the chooser ({@link #controller}), to which a selector hands the value chosen. */
    protected final SettingComboPanel target;

    GradientPanel(GradientSettings setting)
    {
        super(setting);
        this.target = controller;
    }

    /** Whether the chooser offers the box that turns the chosen value on. */
    protected boolean isAllowed()
    {
        return true;
    }

    @Override
    protected final boolean allowsSelection()
    {
        return isAllowed();
    }

    /** Called with the value chosen; {@code immediate} where it is turned on at once. */
    protected void onSelect(boolean immediate, GradientSettings value)
    {
        target.apply(value);
    }

    @Override
    protected final void onValueChanged(boolean selected, GradientSettings value)
    {
        onSelect(selected, value);
    }
}
