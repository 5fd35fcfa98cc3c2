package com.quarelia.datamodel;

import java.util.List;

public interface ItemProvider {
	public List<ResultSource2> getItems();
}
