package com.quarelia;

/** The gradient settings in force at a place: those of its table's style (ComponentFactory2.strokeStyleOf). */
class GradientSettingsLookup
{
    private final CellAddress address;

    private GradientSettingsLookup(CellAddress address)
    {
        this.address = address;
    }

    static GradientSettingsLookup of(CellAddress address)
    {
        return new GradientSettingsLookup(address);
    }

    GradientSettings getSettings()
    {
        return ComponentFactory2.strokeStyleOf(address.table);
    }
}
