/*
 * Configures the Workflow AI Insights integration, which has no fields beyond those it inherits.
 * It reports its chat type and dataset scope, rates a model from its profile, and gives model
 * options a default thinking level, while copying and duplication defer entirely to the parent.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ValidationException;

/**
 * Settings for Workflow AI Insights integration block.
 */
@RestApiSpec(
    @ApiInfo({
        @RestApiTypeDoc(params = @RestMethodOptions(value = "_enabled", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "defaultModel", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "allowOverride", readOnly = true, cardinality = Cardinality.ONE))
    })
)
@TypeInfo(group = "AiSettings", value = "WorkflowAiInsightsAiIntegration")
public class WorkflowAiInsightsSettings extends AbstractAiIntegration {

    public WorkflowAiInsightsSettings() {}

    @Override
    public void validate() throws ValidationException {
        super.validate();
    }

    @Override
    public ChatType getSettings() {
        return ChatType.WORKFLOW_AI_INSIGHTS_BLOCK;
    }

    // Passes INCOMPATIBLE through, turns any resolved level other than FULL or INCOMPATIBLE into
    // UNKNOWN, and downgrades FULL to LIMITED unless the profile explicitly supports the system
    // role; tool-call support plays no part here.
    @Override
    protected CompatibilityLevel runInternal(AiProviderBase provider, String model, AiModelProfile profile) {
        CompatibilityLevel level = profile.resolveCompatibility();
        if (level == CompatibilityLevel.FULL) {
            if (Boolean.TRUE.equals(profile.supportsSystemRole)) {
                return CompatibilityLevel.FULL;
            }
            return CompatibilityLevel.LIMITED;
        } else if (level == CompatibilityLevel.INCOMPATIBLE) {
            return CompatibilityLevel.INCOMPATIBLE;
        }
        return CompatibilityLevel.UNKNOWN;
    }

    @Override
    protected DatasetScope getExecutor() {
        return DatasetScope.FULL_DATASETS;
    }

    // The parent configures the options first, and only a thinking level still null afterwards
    // becomes LOW, so any level already set is kept.
    @Override
    public void configure(AiModelOptions options) {
        super.configure(options);
        if (options.thinking == null) {
            options.thinking = ThinkingLevel.LOW;
        }
    }

    public WorkflowAiInsightsSettings(WorkflowAiInsightsSettings copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(WorkflowAiInsightsSettings copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @GeneratedMember
    public Bean duplicate() {
        return new WorkflowAiInsightsSettings(this, null);
    }
}
