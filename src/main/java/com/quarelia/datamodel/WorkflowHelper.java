/*
 * OAuth connection helpers for workflow blocks. pruneOauthConnectionIds edits a block's connector
 * options in place and does nothing when the block has none. createRunner returns a resolver that
 * looks up the workflow's OAuth connection through the project's model each time it is called.
 */
package com.quarelia.datamodel;

import com.quarelia.ConnectionRepository;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.Project;
import com.quarelia.Resolver3;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;

public class WorkflowHelper {
	
	static { if (getCache() == null) { setCache( new Bean[5] ); } }

	public static void pruneOauthConnectionIds(Block block, BlockDefinition definition, Workflow workflow) {
		if (definition.getOAuthConnectorOptions( block.options ) == null) return;
		OAuthConnectorOptions connector = definition.getOAuthConnectorOptions( block.options );
		// Drop the IDs that are neither connected in the workflow nor known for the provider.
		connector.oauthConnectionIds.removeIf(connectionId -> {
			try {
				if (workflow.oauthConnections.containsKey(connector.oauthProviderName)
						&& workflow.oauthConnections.get(connector.oauthProviderName).containsKey(connectionId)) {
					return false;
				}
				// An ID missing from the workflow is removed only when the default repository
				// returns null for it.
				return ConnectionRepository.DEFAULT.getConnection(connector.oauthProviderName, connectionId) == null;
			} catch (Exception e) {
				ErrorLogger.log(e);
				com.quarelia.util.ErrorReporter3.report(e);
				return false;
			}
		});}
	
	/** Resolve OAuth connection IDs on behalf of a runner. */
	public static Resolver3 createRunner(Project projectCopy0) {
		return (x,y) -> projectCopy0.callWithModel( z -> com.quarelia.dm.WorkflowUtils.getOauthConnection( z.workflow, x, y ));
	}
	
	private static Bean[] cache;
	public static void setCache(Bean[] cache) { WorkflowHelper.cache = cache; }
	public static Bean[] getCache() { return cache; }
	
}
