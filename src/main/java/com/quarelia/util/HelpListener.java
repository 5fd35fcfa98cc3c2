package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The help item of the language menu: opens the help resource of the translations
 * ({@link ResourceUtils#getDefaultResource()}) with the system's program for it.
 */
class HelpListener implements ActionListener {

    final LocaleMenu owner;

    HelpListener(final LocaleMenu owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Resource resource = ResourceUtils.getDefaultResource();
        if (resource != null) {
            BrowserLauncher.instance.open(owner.localeSource, resource);
        }
    }
}
