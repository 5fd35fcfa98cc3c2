/*
 * AI integration for the workflow AI request block, registered in the AiSettings group; its REST
 * spec exposes three read-only, single-valued parameters. It rates a model profile from the
 * profile's own compatibility, lowering a full rating to limited when the model lacks system-role
 * support. When configuring model options, it fills in ThinkingLevel.NONE for an unset thinking
 * level after the parent has applied its settings.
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
import com.quarelia.util.ValidationException;

@RestApiSpec(
    @ApiInfo({
        @RestApiTypeDoc(params=
            @RestMethodOptions(value="_enabled", readOnly=true, cardinality=Cardinality.ONE)    
        ),
        @RestApiTypeDoc(params=
            @RestMethodOptions(value="defaultModel", readOnly=true, cardinality=Cardinality.ONE)    
        ),
        @RestApiTypeDoc(params=
            @RestMethodOptions(value="allowOverride", readOnly=true, cardinality=Cardinality.ONE)    
        )
    })
)
@TypeInfo(group="AiSettings", params="WorkflowExecutionsAiIntegration", value="WorkflowAiRequestAiIntegration")
public class WorkflowAiRequestIntegration extends AbstractAiIntegration {
        
    public WorkflowAiRequestIntegration() {
    }
    
    @Override
    public void validate() throws ValidationException {
        super.validate();
    }

    @Override
    public ChatType getSettings() {
        return ChatType.WORKFLOW_AI_REQUEST_BLOCK;
    }

    @Override
    protected CompatibilityLevel runInternal(AiProviderBase provider, String agentResponse, AiModelProfile profile) {
    	
        // The profile must be non-null here, since resolveCompatibility is called on it directly.
        CompatibilityLevel compatibility = profile.resolveCompatibility();
        
        if (compatibility == CompatibilityLevel.FULL) {
            // Boolean.TRUE.equals treats a null supportsSystemRole like false, so an unknown
            // answer yields LIMITED.
            if (Boolean.TRUE.equals(profile.supportsSystemRole)) {
                return CompatibilityLevel.FULL;
            } else {
                return CompatibilityLevel.LIMITED;
            }
        } else if (compatibility == CompatibilityLevel.INCOMPATIBLE) {
            return CompatibilityLevel.INCOMPATIBLE;
        } else {
            // Any other rating, such as LIMITED or UNKNOWN from the profile, becomes UNKNOWN.
            return CompatibilityLevel.UNKNOWN;
        }
    }
    
    @Override
    protected DatasetScope getExecutor() {
        return DatasetScope.FULL_DATASETS;
    }
    
    @Override
    public Boolean readStored(IntegrationContext<?> ctx) {
        // Returns the stored flag straight from the context's state; it may be null because the
        // type is Boolean.
        return ctx.state.store;
    }
    
    
    @Override
    public void configure(AiModelOptions model) {
    	// The parent runs first, so a thinking level it sets is kept and only a value that is
    	// still null gets the default.
    	super.configure(model);
    	if(model.thinking==null) {
    		model.thinking=ThinkingLevel.NONE;
    	}
    }

    public WorkflowAiRequestIntegration(WorkflowAiRequestIntegration copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(WorkflowAiRequestIntegration copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new WorkflowAiRequestIntegration(this, null);
    }
    
}
