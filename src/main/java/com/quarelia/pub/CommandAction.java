package com.quarelia.pub;

import com.quarelia.BaseAction;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * An action of the main window's menus: it may have several accelerators, a colour and a style for its menu
 * item, and may be marked as the action that opens or saves a file.
 */
public abstract class CommandAction extends BaseAction {

    /** The accelerators of this action; the first is its main one. */
    private KeyStroke[] accelerators;

    private boolean styled;
    private boolean openAction;
    private boolean saveAction;
    private Color foreground;

    protected CommandAction(final String name) {
        super(name);
    }

    protected CommandAction(final String name, final Icon icon) {
        super(name, icon);
    }

    protected CommandAction(final String name, final Icon icon, final KeyStroke accelerator, final int mnemonic) {
        super(name, icon, accelerator, mnemonic);
        this.accelerators = accelerator == null ? null : new KeyStroke[] { accelerator };
    }

    protected CommandAction(final String name, final Icon icon, final KeyStroke[] accelerators, final int mnemonic) {
        super(name, icon, accelerators == null || accelerators.length == 0 ? null : accelerators[0], mnemonic);
        this.accelerators = accelerators;
    }

    public KeyStroke[] getAccelerators() {
        return accelerators;
    }

    public void setLongDescription(final String description) {
        putValue(LONG_DESCRIPTION, description);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public void setIcon(final Icon icon) {
        putValue(SMALL_ICON, icon);
    }

    public boolean isStyled() {
        return styled;
    }

    public void setStyled(final boolean styled) {
        this.styled = styled;
    }

    public boolean isOpenAction() {
        return openAction;
    }

    public void setOpenAction(final boolean openAction) {
        this.openAction = openAction;
    }

    public boolean isSaveAction() {
        return saveAction;
    }

    public void setSaveAction(final boolean saveAction) {
        this.saveAction = saveAction;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(final Color foreground) {
        this.foreground = foreground;
    }

    /**
     * Returns a menu item for this action in the given window, in this action's colour.
     */
    public JMenuItem createMenuItem(final ActionContext context) {
        final JMenuItem item = new JMenuItem(this);
        if (foreground != null) {
            item.setForeground(foreground);
        }
        return item;
    }
}
