/*
 * Swing action bound to one text component; each action event passes that component to
 * DialogConstants.handleAction, whether or not the component is a SourceProvider with a locked
 * source.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

class TextComponentAction extends AbstractAction
{
    final JTextComponent component;
    
    TextComponentAction(final JTextComponent component) {
        super();
        this.component = component;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (this.component instanceof SourceProvider && ((SourceProvider)this.component).getSource().isLocked()) {
        }
        DialogConstants.handleAction(this.component);
    }
}
