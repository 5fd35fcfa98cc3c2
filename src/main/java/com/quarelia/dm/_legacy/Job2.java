package com.quarelia.dm._legacy;

import com.quarelia.DelegatingWorker2;
import com.quarelia.FormPanel;
import com.quarelia.util.TaskNode;

import java.util.List;

/**
 * The checkable list of the Google Analytics profiles of an account (the profiles twin of {@link ListingLoader}):
 * {@link #setConnection} lists the account's profiles in the background; once they are shown, or the checked ones
 * change, the owner form is refreshed.
 */
class Job2
extends DelegatingWorker2<ReportBinding, List<AnalyticsProfile>, AnalyticsProfile> {
	Job2(FormPanel owner) {
		this.owner = owner;
	}

	private Object owner;

	/** The form refreshed when the list changes. */
	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public void setConnection(ConnectionDetails2 source, PlainCopyable feed) {
		this.start(new ReportBinding(source, feed));
	}

	@Override
	protected List<AnalyticsProfile> loadItems(TaskNode progress,
			ReportBinding value) throws Exception {
		return AnalyticsApi.listProfiles(value.source, value.format);
	}

	@Override
	public List<AnalyticsProfile> convertItems(Object work) {
		return (List<AnalyticsProfile>) work;
	}

	@Override
	public void onSelectionEnd() {
		if (owner != null)
			((FormPanel) owner).refresh();
	}
}
