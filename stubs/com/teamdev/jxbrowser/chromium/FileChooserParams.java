/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class FileChooserParams {

    private FileChooserMode mode;

    public FileChooserMode getMode() {
        return mode;
    }

    private String[] selectedFiles;

    public String[] getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectedFiles(String[] selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    public FileChooserParams(FileChooserMode mode, String[] selectedFiles) {
        this.mode = mode;
        this.selectedFiles = selectedFiles;
    }
}
