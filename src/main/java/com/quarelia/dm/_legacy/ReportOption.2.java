package com.quarelia.dm._legacy;

class ReportOption implements java.awt.event.ActionListener {
	final SourcePanel target;

	ReportOption(SourcePanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		target.onBrowse();
	}
}
