/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.DownloadListener;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadItem {

    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    private volatile File destinationFile;
    private volatile boolean completed;

    public File getDestinationFile() {
        return destinationFile;
    }

    public void setDestinationFile(File destinationFile) {
        this.destinationFile = destinationFile;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void addDownloadListener(DownloadListener listener) {
        listeners.add(listener);
    }
}
