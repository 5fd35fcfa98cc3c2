package com.quarelia;

/**
 * The import that a column task works for (VisibilityFilter2 keeps it as its owner).
 */
public interface Importer {
}
