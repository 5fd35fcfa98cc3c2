/*
 * Styled editor kit that returns one view factory, built once per kit around the owning pane, in
 * place of the default factory.
 */
package com.quarelia;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

class ComplexTextEditorKit extends StyledEditorKit
{
    ViewFactory viewFactory;
    final ComplexTextPane pane;
    
    ComplexTextEditorKit(final ComplexTextPane pane) {
        super();
        this.pane = pane;
        this.viewFactory = new PaneViewFactory(this.pane);
    }
    
    @Override
    public ViewFactory getViewFactory() {
        return this.viewFactory;
    }
}
