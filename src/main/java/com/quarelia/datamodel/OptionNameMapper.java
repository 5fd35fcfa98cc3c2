package com.quarelia.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.ParamRegistry;

/**
 * The log of a conversion of old settings to new options that records which parameter each
 * option took its value from: the converters write the path of the option and the name of the
 * parameter, and {@link #applyTo} hands the pairs to the options, which keep them in their
 * option-to-parameter mapping.
 */
public class OptionNameMapper extends Logger2 {

	private final Map<String, String> paramNames = new LinkedHashMap<>();

	public OptionNameMapper(ParamRegistry context) {
		super(context);
	}

	/** Records that the option at the given path takes the named parameter; no parameter, no entry. */
	@Override
	public void write(String optionPath, String paramName) {
		if (optionPath != null && paramName != null && !paramName.isEmpty()) {
			paramNames.put(optionPath, paramName);
		}
	}

	/** Hands the recorded option/parameter pairs to the given options. */
	public void applyTo(OptionAppParameterContainer options) {
		if (options != null) {
			options.optionToParamNameMapping.putAll(paramNames);
		}
	}
}
