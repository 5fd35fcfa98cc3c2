/*
 * Abstract AI integration for decision work in the AiSettings group, referenced by
 * WorkflowDecisionsAiSettings. It reports the DECISION integration type and runs against full
 * datasets. It rates a provider and model profile as fully compatible when a ModelCheck accepts
 * them, and as incompatible otherwise.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;

/** 
 * Base class for modules implementing and integration with an AI provider / model.
 */
@TypeInfo(group="AiSettings", value="DecisionAiIntegration")
@TypeReference(WorkflowDecisionsAiSettings.class)
public abstract class DecisionAiIntegration extends AbstractAiIntegration {
        
    public DecisionAiIntegration() {
    }
    
    @Override
    public AiIntegrationType getIntegrationType() {
        return AiIntegrationType.DECISION;
    }

    @Override
    protected CompatibilityLevel runInternal(AiProviderBase provider, String agentResponse, AiModelProfile profile) {
        Bean[] beans = BeanArraySource.getBeans();
        for (ModelCheck modelCheck: ModelCheck.values()) {
            if (modelCheck.check(provider, profile)) {
                return CompatibilityLevel.FULL;
            }
            if (beans != null) {
                break;
            }
        }
        // Reached when no check that was tried accepted, including when ModelCheck has no values.
        return CompatibilityLevel.INCOMPATIBLE;
    }

    @Override
    protected DatasetScope getExecutor() {
        return DatasetScope.FULL_DATASETS;
    }

    public DecisionAiIntegration(DecisionAiIntegration copyFrom, ArgumentHolder marker) {
        // Chains to the AbstractAiIntegration copy constructor, because this class adds no fields
        // of its own.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DecisionAiIntegration copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }
    
}
