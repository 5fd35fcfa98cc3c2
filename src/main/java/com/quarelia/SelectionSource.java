package com.quarelia;

/**
 * The key of the selection that copied preferences are taken from and applied to (PreferencesTransferHandler hands it
 * to createItem/createItemsForEntry as the items' key).
 */
public interface SelectionSource extends Key2 {
}
