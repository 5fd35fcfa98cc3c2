package com.quarelia;

/**
 * What the loader of a document panel's editor session keeps beside its source and settings (ConfigLoader): the panel
 * hands in its drag layer (DocumentPanel.createViewHolder).
 */
public interface LoadHandler {
}
