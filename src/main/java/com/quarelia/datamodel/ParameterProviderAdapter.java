package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Value mapper over a parameter provider that always maps to an empty result.
 */
class ParameterProviderAdapter implements ValueMapper {

	final ParameterProvider provider;
	
	ParameterProviderAdapter(ParameterProvider provider) {
		this.provider=provider;
	}
	
	
	@Override
	public Map<String, String> transform(List<Object> parameterValues, String parameterTransformation) {
		return Collections.emptyMap();
	}

}
