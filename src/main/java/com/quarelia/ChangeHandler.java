package com.quarelia;

/**
 * Receives the change events of a data table (bound through {@link ModelBinder}).
 */
public interface ChangeHandler extends ChangeListener {
    void handle(ChangeEvent2 event);
}
