package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * The report options bean that {@link DfaExtension} registers under its tag; nothing in the tree reads a member of it,
 * so it has only the no-argument constructor the bean registry makes it with.
 */
public class ReportOptions extends Bean<ReportOptions> {

	public ReportOptions() {
	}
}
