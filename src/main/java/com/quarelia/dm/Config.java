package com.quarelia.dm;

import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.Position2;

/**
 * The source of one chunk of a {@link MappedChunkSource}: the table it builds at a position.
 */
public interface Config {

	DataTable build(Position2 position) throws Exception;
}
