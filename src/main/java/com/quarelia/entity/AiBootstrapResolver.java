package com.quarelia.entity;

import com.quarelia.AiBootstrapOptions;
import com.quarelia.SettingsResolver;
import com.quarelia.util.ErrorReporter2;

/**
 * The AI options that a served page of a project starts with: the summary of the project's AI settings, or the
 * default options where they can't be read (as AppModelBuilder falls back).
 */
final class AiBootstrapResolver {

	private AiBootstrapResolver() {
	}

	static AiBootstrapOptions resolve(ItemSync session) {
		try {
			return SettingsResolver.getInstance().resolve(session.report.getProject()).buildSummary();
		} catch (Throwable e) {
			ErrorReporter2.report(e);
			return new AiBootstrapOptions();
		}
	}
}
