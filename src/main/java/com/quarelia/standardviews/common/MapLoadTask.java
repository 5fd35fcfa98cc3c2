package com.quarelia.standardviews.common;

import com.quarelia.ViewTypeData;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.util.ResultTask2;

import java.util.Map;

class MapLoadTask extends ResultTask2<Map<String, AbstractAvailableViewType>> {
	final ViewTypeData key;
	final ViewTypeRegistry source;
	MapLoadTask(ViewTypeRegistry source, ViewTypeData key) {
		this.source = source;
		this.key = key;
	}
	@Override
	public Map<String, AbstractAvailableViewType> call() {
		return this.source.getViewTypeMapCopy(this.key);
	}
}
