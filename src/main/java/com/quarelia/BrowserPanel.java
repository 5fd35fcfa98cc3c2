package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The panel that shows the view of an embedded browser. */
public class BrowserPanel extends JPanel
{
    private AbstractBrowser browser;

    public BrowserPanel()
    {
        super(new BorderLayout());
    }

    public AbstractBrowser getBrowser()
    {
        return browser;
    }

    /** Shows the view of the given browser in place of the current one. */
    public void setBrowser(AbstractBrowser browser)
    {
        if (this.browser != null && this.browser.getView() != null) {
            remove(this.browser.getView());
        }
        this.browser = browser;
        Component view = browser == null ? null : browser.getView();
        if (view != null) {
            add(view, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /** Whether the panel draws a border around the browser's view. */
    public void setDecorated(boolean decorated)
    {
        setBorder(decorated ? BorderFactory.createEtchedBorder() : null);
    }

    /** Takes the browser out of the panel; with destroy set, the browser is destroyed too. */
    public void dispose(boolean destroy)
    {
        AbstractBrowser current = this.browser;
        setBrowser(null);
        if (destroy && current != null) {
            current.destroy();
        }
    }
}
