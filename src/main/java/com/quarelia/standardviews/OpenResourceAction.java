package com.quarelia.standardviews;

import com.quarelia.util.ErrorLog;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.launching.UrlLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

/**
 * Opens the target of an item's action (a link or file, see {@link ItemDetailsView#addActionButtons}) in the
 * desktop's browser.
 */
class OpenResourceAction implements ActionListener {

    final Resource target;

    OpenResourceAction(final Resource target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final URL url = target.getUrl();
        if (url == null) {
            return;
        }
        try {
            UrlLauncher.openUrl(url.toExternalForm());
        } catch (final IOException ex) {
            ErrorLog.report(url.toExternalForm(), ex);
        }
    }
}
