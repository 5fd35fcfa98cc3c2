package com.quarelia;

// The pane that hosts the browser core of the web-page view (ProjectDocument): a BrowserPane
public abstract class DocumentHost extends BrowserPane {
}
