package com.quarelia.dm._legacy;

import com.quarelia.DelegatingWorker2;
import com.quarelia.util.TaskNode;

import java.util.List;

class ListingLoader 
extends DelegatingWorker2<ReportConfig3, List<AnalyticsSegment>, AnalyticsSegment>{
	ListingLoader(AnalyticsSettingsPanel owner) {
		this.owner = owner;
	}

	private AnalyticsSettingsPanel owner;
	
	public void load(SearchFilter source, PlainCopyable feed) {
		this.start(new ReportConfig3(source, feed));
	}

	@Override
	protected List<AnalyticsSegment> loadItems(TaskNode progress,
			ReportConfig3 value) throws Exception {
		List<AnalyticsSegment> segments = AnalyticsApi.listSegments(value.filter, value.copyable);
		return segments;
	}

	@Override
	public List<AnalyticsSegment> finish(List<AnalyticsSegment> work) {
		return work;
	}
	
	@Override
	public void onSelectionEnd() {
		if(owner != null)
			owner.refreshState();
	}

	
}
