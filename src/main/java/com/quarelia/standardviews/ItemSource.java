/*
 * Supplies the list of selection sources for a given item context.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;

import com.quarelia.ItemContext;

public interface ItemSource
{
	ArrayList<SelectionSource> getItems(ItemContext component);
}
