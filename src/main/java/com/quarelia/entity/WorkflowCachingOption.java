/*
 * A boolean DeploymentSetting tied to the workflow execution data caching flag. Deployment reads
 * and writes go to omniWebServerConfig inside the server config container. Per-owner reads and
 * writes go to webConfig on a RefreshOwner. The constructor passes every argument to
 * DeploymentSetting unchanged.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;

import java.util.function.Supplier;

class WorkflowCachingOption extends DeploymentSetting
{
   WorkflowCachingOption(final String deploymentKey, final boolean defaultValue, final String shortName,
         final String description, final boolean showInAdminServer, final Supplier prefSource)
   {
      super(deploymentKey, defaultValue, shortName, description, showInAdminServer, prefSource);
   }

   @Override
   protected boolean readDeploymentValue(final OmniscopeServerConfigContainer config)
   {
      return config.omniWebServerConfig.enableWorkflowExecutionDataCaching;
   }

   @Override
   protected void writeDeploymentValue(final OmniscopeServerConfigContainer config, final boolean value)
   {
      config.omniWebServerConfig.enableWorkflowExecutionDataCaching = value;
   }

   @Override
   public boolean getFor(final RefreshOwner config)
   {
      return config.webConfig.enableWorkflowExecutionDataCaching;
   }

   @Override
   protected void applyFor(final RefreshOwner config, final boolean value)
   {
      config.webConfig.enableWorkflowExecutionDataCaching = value;
   }
}
