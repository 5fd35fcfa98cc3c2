package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;

/**
 * The view of a {@link ReportRequest4} in {@link StaticReportOptions}: it keeps
 * the request it is shown and hands back a copy of it, and is enabled while the
 * account is signed in.
 */
@SuppressWarnings("serial")
public class ReportResultType extends AbstractItem<DefaultProvider, ReportRequest4, ReportResultType> {

	private StaticReportOptions owner;

	private ReportRequest4 request;

	private Report report;

	@Override
	public void attach(StaticReportOptions owner) {
		this.owner = owner;
	}

	@Override
	public void setRequest(ReportRequest4 request) {
		this.request = request == null ? null : new ReportRequest4(request, (ArgumentHolder) null);
		refresh();
	}

	@Override
	public ReportRequest4 getRequest() {
		return request == null ? null : new ReportRequest4(request, (ArgumentHolder) null);
	}

	@Override
	public void setReport(Report report) {
		this.report = report;
		refresh();
	}

	@Override
	public void refresh() {
		setEnabled(report != null);
		revalidate();
		repaint();
	}

	public StaticReportOptions getOwner() {
		return owner;
	}
}
