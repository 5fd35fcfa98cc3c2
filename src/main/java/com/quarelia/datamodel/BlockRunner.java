/*
 * Contract for running a named block output into a DataTable. Both configure hooks do nothing
 * unless overridden, and the BlockInput overload passes that input's block and output names to the
 * main run.
 */
package com.quarelia.datamodel;

import com.google.gson.JsonObject;

public interface BlockRunner {

	default public void configure(JsonObject config) {
	}
	
	default public void configure(JsonObject config, String dataDir) {
	}
	
	public DataTable run(String typeName, String outputName, Position2 respondent) throws Exception;
	
	public Block getBlock(String string);

	default DataTable run(BlockInput blockRequest, Position2 operation) throws Exception {
		return run(blockRequest.blockName, blockRequest.outputName, operation) ;
	}
}
