package com.quarelia;

/**
 * What a change event comes from, as the views test it (ViewTableModel: the table whose settings changed;
 * MapViewPlugin: the registry that hands a plug-in its events).
 */
public interface EventSource {
}
