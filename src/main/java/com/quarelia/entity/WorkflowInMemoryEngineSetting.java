/*
 * Binds a deployment setting to the enableWorkflowExecutionInMemoryEngine flag of the web server
 * configuration. The read and write methods act on a configuration container, while getFor and
 * applyFor act on the web configuration that a RefreshOwner holds.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;

import java.util.function.Supplier;

class WorkflowInMemoryEngineSetting extends DeploymentSetting {
    WorkflowInMemoryEngineSetting(String id, boolean requiresRestart, String label, String info, boolean ionOnly, Supplier permission) {
        super(id, requiresRestart, label, info, ionOnly, permission);
    }

    @Override protected boolean readDeploymentValue(OmniscopeServerConfigContainer config) {
        return config.omniWebServerConfig.enableWorkflowExecutionInMemoryEngine;
    }

    @Override protected void writeDeploymentValue(OmniscopeServerConfigContainer config, boolean value) {
        config.omniWebServerConfig.enableWorkflowExecutionInMemoryEngine = value;
    }

    @Override public boolean getFor(RefreshOwner refresh) {
        return refresh.webConfig.enableWorkflowExecutionInMemoryEngine;
    }

    /**
     * Writes to the RefreshOwner's web configuration object, not to a container.
     */
    @Override protected void applyFor(RefreshOwner refresh, boolean value) {
        refresh.webConfig.enableWorkflowExecutionInMemoryEngine = value;
    }
}
