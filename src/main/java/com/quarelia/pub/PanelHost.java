package com.quarelia.pub;

import com.quarelia.ChangeEvent2;

import java.awt.Component;

public class PanelHost {
    /** current instance, a no-op facade by default */
    private static PanelHost instance = new PanelHost();

    /** owner set through setOwner */
    protected AppContext2 owner;

    public static void setInstance(PanelHost fn) {
        instance = null;
        if (fn != null)
            instance = fn;
        if (instance == null)
            instance = new PanelHost();
    }

    public static PanelHost getInstance() {
        return instance;
    }

    /**
     * initialise facade with the owner
     */
    public void setOwner(AppContext2 host) {
        this.owner = host;
    }

    /**
     * no-op default
     */
    public void onActivate() {
    }

    /**
     * no-op default returns false
     */
    public boolean handle(ChangeEvent2 e) {
        return false;
    }

    /**
     * sets owner to null
     */
    public void release() {
        this.owner = null;
    }

    /**
     * no-op default, no header
     */
    protected Component createHeader() {
        return null;
    }

    /**
     * no-op default, no footer
     */
    protected Component createFooter() {
        return null;
    }

    /**
     * no-op default, no toolbar
     */
    protected Component getToolbar() {
        return null;
    }

    /**
     * no-op default, no status bar
     */
    protected Component createStatusBar() {
        return null;
    }

    /**
     * the component at the leading end of the layout's top row: the toolbar
     */
    public Component getTopLeading() {
        return getToolbar();
    }

    /**
     * the component at the trailing end of the layout's top row: the header
     */
    public Component getTopTrailing() {
        return createHeader();
    }

    /**
     * the component at the leading end of the layout's bottom row: the status bar
     */
    public Component getBottomLeading() {
        return createStatusBar();
    }

    /**
     * the component at the trailing end of the layout's bottom row: the footer
     */
    public Component getBottomTrailing() {
        return createFooter();
    }
}
