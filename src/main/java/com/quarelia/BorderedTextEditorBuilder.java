/*
 * Builds a text editor like TextEditorBuilder, but supplies its own model factory and toolbar
 * binder, and after the inherited configure step it draws a light gray line border around the
 * panel and refreshes the editor panel.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.border.LineBorder;

class BorderedTextEditorBuilder extends TextEditorBuilder {

    BorderedTextEditorBuilder(final ProjectAccess context2) {
        super(context2);
    }

    @Override
    protected Factory2<TextEditorPane> createModel() {
        return new Host2(this);
    }

    @Override
    public RichTextToolbar<TextEditorPane> createBinder() {
        return new PanelHost(this);
    }

    @Override
    public ProportionalPanel configure(final TextEditorPanel<TextEditorPane> object, final RichTextToolbar<TextEditorPane> binder) {
        final ProportionalPanel outcome = super.configure(object, binder);
        // The border is set on the panel the superclass returns, so the base layout has to exist
        // before this runs.
        outcome.setBorderLine(new LineBorder(Color.LIGHT_GRAY));
        // The refresh comes after the border is set and before the panel is returned to the
        // caller.
        object.refresh();
        return outcome;
    }

}
