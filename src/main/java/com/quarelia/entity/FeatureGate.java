package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.ProjectModel3;
import com.quarelia.util.FormatSettings;

/**
 * Gives a project's model what the client reads beside its server options (UiThread): its localisation, made from the
 * format settings in force, as the model loaders set it.
 */
final class FeatureGate {

	private FeatureGate() {
	}

	static void apply(ProjectModel3 model, BlockEntry entry, FormatSettings settings) {
		model.localisation = LocaleSettingsFactory.createSettings(settings);
	}
}
