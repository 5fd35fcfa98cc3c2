/*
 * Integration settings for the support chat: they report ChatType.SUPPORT, need no dataset scope,
 * and rate a provider and model by requiring an OpenAiProvider whose model profile supports chat
 * completions and streaming. Copying and validation defer to AbstractAiIntegration.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.UserException;

@RestApiSpec(@ApiInfo({
		@RestApiTypeDoc(params = @RestMethodOptions(value = "_enabled", readOnly = true, cardinality = Cardinality.ONE)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "defaultModel", readOnly = true, cardinality = Cardinality.ONE)),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "allowOverride", readOnly = true, cardinality = Cardinality.ONE)) }))
@TypeInfo(group = "AiSettings", value = "SupportAiIntegration")
public class SupportAiSettings extends AbstractAiIntegration {

	@Override
	public void validate() throws UserException {
		super.validate();
	}

	@Override
	public ChatType getSettings() {
		return ChatType.SUPPORT;
	}

	@Override
	protected CompatibilityLevel runInternal(AiProviderBase provider, String model, AiModelProfile modelSettings) {
		boolean unknown = false;
		if ((provider instanceof OpenAiProvider) == false) {
			return CompatibilityLevel.INCOMPATIBLE; // only OpenAI providers are compatible
		}
		if (modelSettings.supportsChatCompletions == null) {
			unknown = true;
		} else if (modelSettings.supportsChatCompletions == false) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		if (modelSettings.supportsStreaming == null) {
			unknown = true;
		} else if (modelSettings.supportsStreaming == false) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		if (!unknown) {
			return CompatibilityLevel.FULL;
		} else {
			return CompatibilityLevel.UNKNOWN;
		}
	}

	@Override
	protected DatasetScope getExecutor() {
		return DatasetScope.NONE;
	}

	// This class adds no fields, so copying is left entirely to the superclass copy constructor.
	public SupportAiSettings(final SupportAiSettings copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFrom(final SupportAiSettings copyFrom) {
		super.copyFrom(copyFrom);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new SupportAiSettings(this, null);
	}

	public SupportAiSettings() {
		super();
	}

}
