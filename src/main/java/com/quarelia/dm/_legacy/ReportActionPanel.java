/*
 * A single-selection panel that lists report values for the host's current connection and profile.
 * The button built in afterInit and any parent change both call runReport, which hands a
 * ViewBinding to setValue. load then builds a reporting client from that binding's page source and
 * lists values for its profile id, and passThrough returns the list unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LoaderPanel;
import com.quarelia.SelectionMode;
import com.quarelia.StyledButton;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.event.ActionEvent;
import java.util.List;

public class ReportActionPanel extends LoaderPanel {
	private final DataSourcePanel host;
	private StyledButton actionButton4;
	
	public ReportActionPanel(DataSourcePanel host) {
		super(host, SelectionMode.SINGLE);
		this.host = host;
		host.getProfilePanel().addChild(this);
	}

	@Override
	protected void afterInit() {
		actionButton4 = createToolbarButton(Messages.get(ownerKey));
		actionButton4.addActionListener(this);
		addRow("", createButtonRow(model, actionButton4, true));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == actionButton4) {
			runReport();
		} else {
			super.actionPerformed(e);
		}
	}
	
	@Override
	protected void onParentChanged(LoaderPanel parentPanel) {
		runReport();
	}

	public void runReport() {
		ReportBinding rc = host.getConnectionContext();
		// Without a connection context or a profile, runReport returns and the current value is
		// left as it is.
		if (rc == null) return;

		DfaUserProfile pl = host.getProfile();
		if (pl == null) return;

		setValue(new ViewBinding(rc, pl));
	}

	public List<Report2> fetchReportRows(TaskNode taskNode, ViewBinding value) throws Exception {
		return DfaReportHelper.listReportValues(new DfaReportingClient(value.pageSource.source, value.pageSource.format), value.pageLayout.profileId);
	}

	public List<Report2> toRowList(List<Report2> pageList) {
		return pageList;
	}

	@Override
	public Object load(TaskNode taskNode, Object value) throws Exception {
		// The value is expected to be the ViewBinding set by runReport; any other type throws
		// ClassCastException.
		return fetchReportRows(taskNode, (ViewBinding) value);
	}

	@Override
	public List passThrough(Object value) {
		return toRowList((List) value);
	}
	private static final String ownerKey;

	static {
		// Decodes the obfuscated message key.
		char[] loop = "".toCharArray();
		int i = 0;
		if (loop.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 86;
					break;
				case 4:
					key = 123;
					break;
				case 5:
					key = 33;
					break;
				default:
					key = 85;
					break;
			}
			// Each char is XORed with 20 ^ key, where key cycles through seven values; at i = 0
			// the mask is 20 ^ 92 = 72.
			loop[i] = (char) (loop[i] ^ (20 ^ key));
			i++;
		} while (i < loop.length);
		ownerKey = new String(loop).intern();
	}

}
