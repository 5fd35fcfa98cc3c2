package com.quarelia.datamodel;

public interface PagedQueryHandler extends BlockRunner {
	
	

	/**
	 * One shot query to obtain new data
	 */
	DataTable fetch(String query, String name) throws LoadFailure;

	/**
	 * Any block other than the zero block is assumed to be empty, since the data is assume to always be returned in one chunk.
	 */
	@Override
	default DataTable run(String queryType, String query, Position2 pos) throws LoadFailure, Exception {
		
		// handle empty blocks
		if (!pos.isZero()) {
			return null;
		}
		
		// handle null
		DataTable data = fetch( queryType, query );
		if (data==null) {
			return null;
		}
		
		// trim data larger than the block
		if ( data.getColumnCount() > pos.grid.getValue()) {		
			data = data.sliceFrom(pos);
		}
		
		return data;
	}
	
}
