/*
 * Callback that receives farm errors singly or as a list, and schema exceptions.
 */
package com.quarelia;

import java.util.List;

public interface ItemHandler {
	void accept(FarmError item);
	void accept(SchemaException item);
	void accept(List<FarmError> batch);
}
