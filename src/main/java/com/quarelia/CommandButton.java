/*
 * Button that shows its title as a tooltip, is marked, and gets a ListenerPopupMenu. Calling
 * perform runs the handler's invoke.
 */
package com.quarelia;

public class CommandButton extends StyledButton {

    final MenuCallbacks handler;
    
    public CommandButton(final String title,final MenuCallbacks handler) {
        this.handler = handler;
        setToolTipText(title);
        setMarked(true);
        new ListenerPopupMenu(this, this);
    }

    public void perform() {
        handler.invoke();
    }
    
}
