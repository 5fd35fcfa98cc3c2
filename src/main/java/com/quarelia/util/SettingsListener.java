package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings item of the language menu, shown where the help resource of the translations is on this machine:
 * opens the folder that holds it, where its settings are kept.
 */
class SettingsListener implements ActionListener {

    final LocaleMenu owner;

    SettingsListener(final LocaleMenu owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Resource resource = ResourceUtils.getDefaultResource();
        final Resource folder = resource == null ? null : resource.getParent();
        if (folder != null) {
            BrowserLauncher.instance.open(owner.localeSource, folder);
        }
    }
}
