package com.quarelia;

/** Hears the changes of the table that a text parameter is shown for (a content view's text pane is handed one). */
public interface ParameterListener extends ChangeHandler {
}
