package com.quarelia;

/**
 * A document of an editor whose content items (ContentItem) name its entries.
 */
public interface EditorDocument {
}
