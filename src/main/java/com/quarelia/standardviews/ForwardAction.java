package com.quarelia.standardviews;

import com.quarelia.AbstractBrowser;
import com.quarelia.BrowserPane;
import com.quarelia.ViewModel;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The browser's forward action, the counterpart of {@link BackAction}: it goes on to the next page where the
 * browser can go forward.
 */
public class ForwardAction extends StandardAction {
    
    /** The forward action of a browser's edit bar: on the browser of the main window, as {@link BackAction}. */
    public ForwardAction(BrowserPane browser) {
        this((ViewModel) null);
    }

    public ForwardAction(ViewModel model) {
        super(model, Messages.get("browser.forward"), IconLoader.getIcon("forward"));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, getMenuShortcutMask()));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AbstractBrowser nav = model.getNavigationOwner();
        if (nav.canGoForward()) {
            nav.goForward();
        }
    }
}
