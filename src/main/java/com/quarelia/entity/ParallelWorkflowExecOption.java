/*
 * Binds one boolean setting, parallel execution of workflows, to its storage in two places.
 * readDeploymentValue and writeDeploymentValue act on the server config container's web server
 * section. getFor and applyFor act on the web config held by a RefreshOwner. The constructor
 * passes everything else on to DeploymentSetting unchanged.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;

import java.util.function.Supplier;

class ParallelWorkflowExecOption  extends DeploymentSetting {

    ParallelWorkflowExecOption(final String instanceKey, final boolean byDefault, final String name, final String description, boolean restartRequired, final Supplier configSupplier) {
        super(instanceKey, byDefault, name, description, restartRequired, configSupplier);
    }

    @Override
    protected boolean readDeploymentValue(final OmniscopeServerConfigContainer config) {
        // This reads the persisted deployment value, while getFor reads the copy held by a
        // RefreshOwner. The two can differ until one is written to the other.
        return config.omniWebServerConfig.enableWorkflowExecutionParallelExec;
    }

    @Override
    protected void writeDeploymentValue(final OmniscopeServerConfigContainer config, final boolean value) {
        config.omniWebServerConfig.enableWorkflowExecutionParallelExec = value;
    }

    @Override
    public boolean getFor(final RefreshOwner holder) { return holder.webConfig.enableWorkflowExecutionParallelExec; }

    @Override
    protected void applyFor(RefreshOwner holder, boolean value) {
        holder.webConfig.enableWorkflowExecutionParallelExec = value;
    }
}
