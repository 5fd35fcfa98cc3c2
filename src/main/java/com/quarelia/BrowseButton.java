package com.quarelia;

/**
 * The model of an option whose value is a yes/no choice.
 */
public class BrowseButton extends AbstractValueModel<BoolModeItem, Boolean>
{
    public BrowseButton(Property<Boolean> optionValue, BoundPreference binding, boolean trackHidden)
    {
        super(optionValue, binding, trackHidden);
    }

    @Override
    public BoolModeItem convert(Boolean value)
    {
        BoolModeItem item = new BoolModeItem(this, false);
        item.setValue(value);
        return item;
    }
}
