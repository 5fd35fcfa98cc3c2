/*
 * Named source of a list of VersionCheck items.
 */
package com.quarelia;

import java.util.List;

public interface ItemSource {

	String getName();

	List<VersionCheck> getItems();
}
