package com.quarelia;

/**
 * What the loader of a document panel's editor session keeps beside its source and settings (ConfigLoader): the panel
 * hands in its drag layer (DocumentPanel.createViewHolder), which the document view panel takes as its model.
 */
public interface LoadHandler extends DocumentModel {
}
