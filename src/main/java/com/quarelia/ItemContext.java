package com.quarelia;

/**
 * The component that an item source lists its selection items for (standardviews.ItemSource.getItems).
 */
public interface ItemContext {
}
