/*
 * Defines the custom-SQL chat integration. It reports ChatType.CUSTOM_SQL from getSettings and
 * DatasetScope.SCHEMA from getExecutor, and it judges how well a provider and model suit it.
 * runInternal rejects any provider that is not an OpenAiProvider, then checks three model
 * capability flags in turn. Any false flag makes the result INCOMPATIBLE, any null flag makes it
 * UNKNOWN, and all three must be true for FULL. Validation and copying defer to
 * AbstractAiIntegration.
 */
package com.quarelia;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ValidationException;

/**
 * Custom SQL AI integration.
 * <p>
 * Compatibility is determined by the selected model's capabilities; if any is
 * unknown, the result is {@link CompatibilityLevel#UNKNOWN}.
 */
@RestApiSpec(
  @ApiInfo(
    {
      // Declares these three parameters as read-only and single-valued in the REST API
      // description.
      @RestApiTypeDoc(params=@RestMethodOptions(value="_enabled",readOnly=true,cardinality=Cardinality.ONE))
     ,@RestApiTypeDoc(params=@RestMethodOptions(value="defaultModel",readOnly=true,cardinality=Cardinality.ONE))
     ,@RestApiTypeDoc(params=@RestMethodOptions(value="allowOverride",readOnly=true,cardinality=Cardinality.ONE))
    }
  )
)
@TypeInfo(value="CustomSqlAiIntegration", group="AiSettings")
public class CustomSqlAiIntegration extends AbstractAiIntegration {

	public CustomSqlAiIntegration() {}

	@Override
	public void validate() throws ValidationException {
		super.validate();
	}

	@Override
  public ChatType getSettings() {
    return ChatType.CUSTOM_SQL;
  }

	@Override
	protected CompatibilityLevel runInternal(
			final AiProviderBase provider,
			final String modelId,
			final AiModelProfile model) {

		final BaseBean[] missingRequired = ModelCheckRegistry.getEntries();
		boolean unknown = false;
		// Requires an OpenAI-protocol provider.
		if ( !(provider instanceof OpenAiProvider) ) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		// A null flag means the capability is unknown. It sets the unknown flag but does not stop
		// the checks, so a later false still wins. For example, supportsChatCompletions null,
		// supportsSystemRole true and supportsToolCalls false gives INCOMPATIBLE, and the same
		// inputs with supportsToolCalls true give UNKNOWN. model must be non-null.
		if ( model.supportsChatCompletions == null ) {
			unknown = true;
			if (missingRequired != null && Boolean.FALSE.equals(model.supportsChatCompletions)) return CompatibilityLevel.INCOMPATIBLE;
		} else if ( !model.supportsChatCompletions ) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		if ( model.supportsSystemRole == null ) {
			unknown = true;
			if (missingRequired != null && Boolean.FALSE.equals(model.supportsSystemRole)) return CompatibilityLevel.INCOMPATIBLE;
		} else if ( !model.supportsSystemRole ) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		if ( model.supportsToolCalls == null ) {
			unknown = true;
			if (missingRequired != null && Boolean.FALSE.equals(model.supportsToolCalls)) return CompatibilityLevel.INCOMPATIBLE;
		} else if ( !model.supportsToolCalls ) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		// This point is reached only when no flag was false, so UNKNOWN here means at least one
		// flag was null.
		if (unknown) {
			return CompatibilityLevel.UNKNOWN;
		}
		return CompatibilityLevel.FULL;
	}

	@Override
	protected DatasetScope getExecutor() {
		return DatasetScope.SCHEMA;
	}

  // The class has no fields of its own, so copying only forwards to the superclass.
  public CustomSqlAiIntegration(CustomSqlAiIntegration copyFrom, CopyMarker marker) {
    super(copyFrom, null);
  }

  /** clone */
  @MethodAnnotation
  protected void copyFields(CustomSqlAiIntegration value) {
    super.copyFields(value);
  }
  /** clone */
  @Override
  @MethodAnnotation
  public BaseBean copy() {
    return new CustomSqlAiIntegration(this, null);
  } 
}
