/*
 * Gives a list of FetchSpec entries through one method, getItems.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface ItemSource2 {

	List<FetchSpec> getItems();
}
