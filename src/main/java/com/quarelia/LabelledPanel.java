/*
 * A wrapper pane whose contents are fixed, since adding and removing are switched off, and which
 * lays itself out automatically. It tells its owning RowSelector whenever its contents change. It
 * draws a two-pixel white matte border on its left and bottom edges only. For matching, it takes
 * each component's text from the product name of a FieldFunctionPanel and compares that text
 * case-sensitively and in whole words.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

class LabelledPanel extends WrapperPane
{
    //==================================================================================================================

    private final RowSelector owner;

    //==================================================================================================================

    LabelledPanel(RowSelector owner)
    {
        super(false);
        this.owner = owner;
        setConstrainSize(false);
        setAddable(false);
        setRemovable(false);
        setAutoLayout(true);
        setBorder(BorderFactory.createMatteBorder(0, 2, 2, 0, Color.WHITE));

        // The matcher is built for the effect of its constructor, which gets this pane twice and
        // index 0; no reference to it is kept here.
        new TypedComponentClassMatcher(this, this, 0);
    }

    //==================================================================================================================

    @Override
    protected ComponentWrapper toWrapper(JComponent source, boolean lazy)
    {
        final ComponentWrapper o = super.toWrapper(source, lazy);
        // Each wrapper is made non-opaque so the pane's own background shows through behind the
        // wrapped component.
        o.setOpaque(false);
        return o;
    }

    //==================================================================================================================

    @Override
    protected void onContentsChanged()
    {
        // Any change of contents counts as a change of the owner's selection.
        owner.onSelectionChanged();
    }

    @Override
    public boolean isCaseSensitive()
    {
        return true;
    }

    @Override
    protected String getItemText(JComponent component)
    {
        // Components that are not FieldFunctionPanel instances have no text, so text matching
        // cannot find them.
        return (component instanceof FieldFunctionPanel) ? ((FieldFunctionPanel) component).product.getName() : null;
    }

    //==================================================================================================================
}
