package com.quarelia.entity;

import com.quarelia.AppStyle;
import com.quarelia.AppliedReportFontOnLoadState;
import com.quarelia.OutputRegistry;
import com.quarelia.Project;

/**
 * The font that a report is shown in when it loads (ReportConfigBuilder): the report font of the project's style,
 * as the installed output registry reads it; none where no registry is installed.
 */
final class FontStateResolver {

	private FontStateResolver() {
	}

	static AppliedReportFontOnLoadState resolve(final String reportId, final Project project) {
		final AppliedReportFontOnLoadState state = new AppliedReportFontOnLoadState();
		if (OutputRegistry.instance == null) {
			return state;
		}
		final AppStyle style = OutputRegistry.instance.getAppStyle(project.getStorage());
		if (style != null && style.reportStyle != null) {
			state.fontName = style.reportStyle.reportFontName;
			state.fontUseFauxVariants = Boolean.TRUE.equals(style.reportStyle.reportFontUseFauxVariants);
		}
		return state;
	}
}
