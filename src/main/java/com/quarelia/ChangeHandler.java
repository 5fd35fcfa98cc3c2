package com.quarelia;

/**
 * Receives the change events of a data table (bound through {@link ModelBinder}); as a {@link ViewListener} it
 * also hears its view shown, hidden and closed (HtmlViewFactory hands it on).
 */
public interface ChangeHandler extends ChangeListener, ViewListener {
    void handle(ChangeEvent2 event);
}
