/*
 * Ties the workflow decisions integration to the WORKFLOW_AI_DECISIONS chat type on top of
 * DecisionAiIntegration, and isActive exposes the inherited usability check. It adds no fields, so
 * copying and duplication run entirely through the parent.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * Left out of the generated REST documentation, and unlike the other settings classes its two
 * listed parameters are not marked read-only.
 */
@RestApiSpec(includeInDocs = false,
    value = @ApiInfo({
        @RestApiTypeDoc(params = @RestMethodOptions(value = "_enabled")),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "defaultModel"))
    })
)
@TypeInfo(group = "AiSettings", value = "WorkflowDecisionsAiIntegration")
public class WorkflowDecisionsAiSettings extends DecisionAiIntegration {

    public WorkflowDecisionsAiSettings() {}

    @Override
    public ChatType getSettings() {
        return ChatType.WORKFLOW_AI_DECISIONS;
    }

    /** Whether the workflow decisions integration can be used now: its configuration is valid and it is enabled ({@link #isUsable()}). */
    public boolean isActive() {
        return isUsable();
    }

    public WorkflowDecisionsAiSettings(WorkflowDecisionsAiSettings copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(WorkflowDecisionsAiSettings copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @GeneratedMember
    public Bean duplicate() {
        return new WorkflowDecisionsAiSettings(this, null);
    }
}
