package com.quarelia;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class ContextMenuInstaller
{
    private JTextComponent jTextComponent;

    public ContextMenuInstaller(JTextComponent jTextComponent)
    {
        this.jTextComponent = jTextComponent;
    }

    /** An installer for a component that is not a text component (BrowserPool's browser views). */
    public ContextMenuInstaller()
    {
        this(null);
    }

    /** Lets a context menu of its own be shown on the component, as ComponentUtil.install does for text. */
    public void install(JComponent component)
    {
        component.putClientProperty(ContextMenuInstaller.class, this);
        component.setInheritsPopupMenu(false);
    }
}
