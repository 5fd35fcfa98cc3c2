/*
 * Interface for objects that can supply an ItemInfo as their context.
 */
package com.quarelia.entity;

import com.quarelia.ItemInfo;

public interface ContextProvider {

    ItemInfo getContext();

}
