package com.quarelia.datamodel;

import java.util.List;

interface ItemFinder {

	public List<ResolvedPath> findItems(DataTable model) throws Exception;

}
