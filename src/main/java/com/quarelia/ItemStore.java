/*
 * Contract to get, replace and load a list of items, where replacing and loading may fail with
 * IOException.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;

/**
 * Stores a list of items.
 */
public interface ItemStore {

    List<? extends RequestContext> getItems();
    void setItems(List list) throws IOException;
    List loadItems() throws IOException;
}
