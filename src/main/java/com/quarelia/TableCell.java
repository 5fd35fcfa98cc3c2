package com.quarelia;

/**
 * A selected cell of a custom table view, as {@link PersistentTableSelection} lists them
 * ({@link PersistentCellSelection} is the cell under its own name).
 */
public interface TableCell {
}
