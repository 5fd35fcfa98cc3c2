/*
 * Loads the analytics segments for a source and feed in the background and tells the owning
 * settings panel when selection ends.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DelegatingWorker2;
import com.quarelia.util.TaskNode;

import java.util.List;

class ListingLoader 
extends DelegatingWorker2<ReportBinding, List<AnalyticsSegment>, AnalyticsSegment>{
	ListingLoader(AnalyticsSettingsPanel owner) {
		this.owner = owner;
	}

	private AnalyticsSettingsPanel owner;
	
	public void load(ConnectionDetails2 source, PlainCopyable feed) {
		this.start(new ReportBinding(source, feed));
	}

	@Override
	protected List<AnalyticsSegment> loadItems(TaskNode progress,
			ReportBinding value) throws Exception {
		// The feed passed to load arrives here as the binding's format.
		List<AnalyticsSegment> segments = AnalyticsApi.listSegments(value.source, value.format);
		return segments;
	}

	@Override
	public List<AnalyticsSegment> convertItems(Object work) {
		return (List<AnalyticsSegment>) work;
	}
	
	@Override
	public void onSelectionEnd() {
		// owner is null only when the constructor received null, in which case nothing is
		// notified.
		if(owner != null)
			owner.refreshState();
	}

	
}
