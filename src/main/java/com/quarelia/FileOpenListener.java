/*
 * Handles a desktop request to open files: it acts only on a single file with an absolute path,
 * and only outside classic-desktop mode. If the version checker does not launch that path, the
 * path is stored as the pending token. Then, if the server context exists and is ready, the server
 * is asked to open it.
 */
package com.quarelia;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.util.List;
import java.util.Optional;

class FileOpenListener implements OpenFilesHandler {
    @Override
    public void openFiles(OpenFilesEvent event) {
        String[] args = DesktopIntegration.getLaunchArgs();
        List files = event.getFiles();
        if (files.size() != 1) {
            return;
        }
        String path = ((File)files.get(0)).getAbsolutePath();
        if (FeatureGuard.isClassicDesktop() || path == null || !com.quarelia.util.res.ResourceFileUtils.isAbsolutePath(path)) {
            return;
        }
        if (com.quarelia.entity.VersionChecker.launchIfValid(path, false)) {
            return;
        }
        com.quarelia.entity.OmniscopeClassicLauncher.pendingToken = path;
        com.quarelia.ent.omniserver.ServerContext server = com.quarelia.ent.omniserver.ServerContext.getInstance();
        if (server != null && server.isReady()) {
            server.open(Optional.of(path));
            if (args != null) {
                com.quarelia.bean.Bean.setFlags(new String[1]);
            }
        }
    }
}
