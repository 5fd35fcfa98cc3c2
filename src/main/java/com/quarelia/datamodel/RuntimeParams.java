package com.quarelia.datamodel;

import com.quarelia.AppParameter;
import com.quarelia.ParamRegistry;
import com.quarelia.ParamTextValue;

import java.util.Map;

/**
 * The parameters that a macro block hands to the workflow it runs ({@link MacroTransformBase}): the values of the
 * block's macro options, one text parameter for each option that has a value.
 */
final class RuntimeParams {

	private RuntimeParams() {
	}

	static ParamRegistry fromOptions(AbstractMacroOptions options) {
		final ParamRegistry registry = new ParamRegistry();
		if (options.customOptions == null || options.customOptions.metaItems == null) {
			return registry;
		}
		for (Map.Entry<String, Object> entry : options.customOptions.toMap().entrySet()) {
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			final AppParameter parameter = new AppParameter();
			parameter.name = entry.getKey();
			parameter.value = new ParamTextValue(String.valueOf(entry.getValue()));
			registry.params.add(parameter);
		}
		return registry;
	}
}
