package com.quarelia;

import javax.swing.JTextPane;

/**
 * A rich-text toolbar whose subclass gives the table that its text belongs to, its toggle, reload and clear buttons
 * and its helper (the font panel, {@link ButtonBarHelper}), and tells whether the text may be edited and whether the bar
 * is shown compact (the content view's ButtonBar).
 */
public abstract class ButtonBarBase<T extends JTextPane & ResourceHost> extends RichTextToolbar<T>
{
    public ButtonBarBase()
    {
        super();
    }

    /** The table that the bar's text belongs to. */
    public abstract DataTable2 getContext();

    protected abstract StyledButton createToggleButton();

    protected abstract StyledButton createReloadButton();

    protected abstract StyledButton createClearButton();

    /** Whether the bar's text may be edited. */
    protected abstract boolean isEditable();

    /** Whether the bar is shown compact. */
    public abstract boolean isCompact();

    /** The bar's helper: its font panel. */
    protected abstract ActionOwner2 createHelper();

    /** The table that the toolbar works on: the bar's table ({@link #getContext()}). */
    @Override
    public DataTable2 getToolbarContext()
    {
        return getContext();
    }

    /** The font panel of the toolbar: the bar's helper ({@link #createHelper()}). */
    @Override
    protected ActionOwner2 createFontPanel()
    {
        return createHelper();
    }
}
