package com.quarelia;

/**
 * The owner of a rich text panel's toolbar (PanelHost): the builder that lays the panel out.
 */
public interface RichTextPanel {
}
