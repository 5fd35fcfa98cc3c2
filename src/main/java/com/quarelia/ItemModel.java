package com.quarelia;

import java.util.List;

/**
 * The variables of a table's formula project, by name: what DeviceListSync keeps the variable devices of a list in
 * step with. The table's {@link BlockSource} holds them.
 */
public interface ItemModel {

	/** The names of the project's variables, in their order. */
	List<String> getVariableNames();
}
