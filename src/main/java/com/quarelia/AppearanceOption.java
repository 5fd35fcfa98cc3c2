package com.quarelia;

/**
 * The appearance that a table or a panel source holds ({@link Constants#appearances}): stored as this option's value
 * on the table or the source, so that a change of it reaches the expressions that depend on it.
 */
public class AppearanceOption extends OptionValue<Appearance>
{
    public AppearanceOption(String name)
    {
        super(name);
    }

    /** The appearance stored on the table; null where it holds none. */
    public Appearance getForContext(DataTable2 context)
    {
        return peek(context, null);
    }

    public void setForContext(DataTable2 context, Appearance appearance)
    {
        set(context, appearance);
    }

    /** The appearance stored on the panel source; null where it holds none. */
    public Appearance getForKey(PanelSource key)
    {
        return peek(key, null);
    }

    public void setForKey(PanelSource key, Appearance appearance)
    {
        set(key, appearance);
    }

    /** The panel's appearance, brought up to date ({@link Appearance#getAppearanceForKey}); null where it holds none. */
    public Appearance appearanceFor(PanelSource panel)
    {
        return Appearance.getAppearanceForKey(panel, false);
    }
}
