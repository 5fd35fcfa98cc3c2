package com.quarelia.dm._legacy;

import com.quarelia.LoaderPanel;
import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.Collections;
import java.util.List;

/**
 * The user profiles of the account that a {@link DataSourcePanel} signs in with, one of which the user picks: loaded
 * in the background from the reporting service each time the account's connection changes (as
 * {@link ReportActionPanel} loads the saved reports of the chosen profile).
 */
@SuppressWarnings("serial")
public class ProfilePanel extends LoaderPanel {

	private final DataSourcePanel host;

	public ProfilePanel(DataSourcePanel host) {
		super(host, SelectionMode.SINGLE);
		this.host = host;
	}

	/** Loads the profiles of the connection that the host now has; without one, the list is emptied. */
	public void reload() {
		setValue(host.getConnectionContext());
	}

	@Override
	public Object load(TaskNode task, Object value) throws Exception {
		if (value == null) {
			return Collections.emptyList();
		}
		final ReportBinding rc = (ReportBinding) value;
		return DfaReportHelper.listUserProfiles(new DfaReportingClient(rc.source, rc.format));
	}

	@Override
	public List passThrough(Object loaded) {
		return (List) loaded;
	}
}
