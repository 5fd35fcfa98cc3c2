package com.quarelia.pub;

import com.quarelia.util.AppResources;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.launching.UrlLauncher;

import java.io.IOException;

/**
 * Opens the help pages of the program, at the help address of the program's resources, in the desktop's browser.
 */
final class HelpLauncher {

    private HelpLauncher() {
    }

    /**
     * Opens the help pages for the main window; a failure to open them is reported.
     */
    static void launch(final ActionContext context) {
        final String url = AppResources.getHelpUrl();
        if (url == null) {
            return;
        }
        try {
            UrlLauncher.openUrl(url);
        } catch (final IOException e) {
            ErrorReporter2.reportError(e.getMessage(), e, context);
        }
    }
}
