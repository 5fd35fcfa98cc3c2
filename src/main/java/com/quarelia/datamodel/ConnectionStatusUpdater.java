/*
 * Handles workflow actions that change OAuth connections. For each connection type, it compares
 * the before and after workflows, where each side joins the workflow's own connections with the
 * shared repository's. When any type differs, it loads the project and, inside `project.update`,
 * does three things: it validates the changed connections and stores their errors, it prunes
 * connection ids from blocks that use an affected provider, and it drops connection types that no
 * longer have a registered provider. The updater keeps no fields, so the single `INSTANCE` can
 * serve every action.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorLog;

import com.quarelia.Acceptor;
import com.quarelia.OAuthConnection;
import com.quarelia.OAuthConnectionType;
import com.quarelia.AuthenticationProvider;
import com.quarelia.Project;
import com.quarelia.ProjectChange;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.WorkflowAction;
import com.quarelia.ConnectionRepository;
import com.quarelia.util.ConnectionCheckException;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class ConnectionStatusUpdater implements Acceptor<WorkflowAction> {

	@Override
	public void accept(WorkflowAction change) {
	
		final Workflow workflowBeforeChange = change.getFirst().workflow;
		final Workflow workflowAfterChange = change.getSecond().workflow;
		
		final SortedMap<String, SortedMap<String, OAuthConnection>> connections = diffConnections(workflowBeforeChange, workflowAfterChange);
		if (connections.size() > 0) {
			final Project project;
			try {
				 // A missing project means the change is dropped silently, with nothing reported.
				 project = change.getProject();
			} catch (ProjectNotFoundException e) {
				return;
			}
			// The changes are applied to the workflow handed in by `update`, not to
			// `workflowAfterChange`, so edits land on the model the project holds at that moment.
			project.update((model) -> applyChanges(project, connections, workflowAfterChange, model.workflow));
		}
		
	}
	
	
	/**
	 * @return Those oauth connections which have changed between workflowBeforeChange and workflowAfterChange.
	 * The result maps connectionType to {connectionId to OAuthConnection}
	 */
	private static SortedMap<String, SortedMap<String, OAuthConnection>> diffConnections(Workflow workflowBeforeChange, Workflow workflowAfterChange) {
		
		final TreeMap<String, SortedMap<String, OAuthConnection>> diff = new TreeMap<>();
		final TreeMap<String, TreeMap<String, OAuthConnection>> namedSystemOauthConnectionsBeforeChange = connectionsByName(workflowBeforeChange);
		final TreeMap<String, TreeMap<String, OAuthConnection>> namedSystemOauthConnectionsAfterChange = connectionsByName(workflowAfterChange);
		
		// Only connection types that existed before the change are walked. The stored value is the
		// whole after-change map for that type, not just the entries that differ.
		namedSystemOauthConnectionsBeforeChange.keySet().forEach(connectionType -> {
			final SortedMap<String, OAuthConnection> oauthBefore = namedSystemOauthConnectionsBeforeChange.get(connectionType);
			final SortedMap<String, OAuthConnection> oauthAfter = namedSystemOauthConnectionsAfterChange.get(connectionType);
			if (!ValueUtils.equalObjects(oauthBefore, oauthAfter)) {
				diff.put(connectionType, oauthAfter);
			}
		});
		return diff;
	}



	/**
	 * Builds a map from type name to connections keyed by `connectionId`. It starts from the
	 * workflow's connections and then overlays the repository's connections for the same provider.
	 * An id found in both ends up with the repository's object.
	 */
	private static TreeMap<String, TreeMap<String, OAuthConnection>> connectionsByName(Workflow workflow) {
		final TreeMap<String, TreeMap<String, OAuthConnection>> map = new TreeMap<>();
		for (final String name : workflow.oauthConnections.keySet()) {
			final TreeMap<String, OAuthConnection> local = new TreeMap<>();
			for (final String connectionId : workflow.oauthConnections.get(name).keySet()) {
				local.put(connectionId, workflow.oauthConnections.get(name).get(connectionId));
			}
			final Map<?, OAuthConnection> system;
			try {
				system = ConnectionRepository.DEFAULT.getConnectionsByProvider(name);
				for (final OAuthConnection c : system.values()) {
					local.put(c.connectionId, c);
				}
			} catch (IOException e) {
				ErrorLog.report(e);
			}
			map.put(name, local);
		}
		return map;
	}


	private static void applyChanges(Project project, SortedMap<String, SortedMap<String, OAuthConnection>> connections, Workflow unused, Workflow after) {
		recordErrors(connections, after);
		updateBlocks(connections, after);
		
		// Drop connection types that no longer have a registered provider
		after.oauthConnections.entrySet().removeIf(e -> ProviderRegistry2.findByName(e.getKey()) == null);
	}


	/**
	 * Validates every connection of each changed type with that type's provider. On a
	 * `ConnectionCheckException`, a FILE connection gets its message written into the after
	 * workflow. Any other connection is copied, given the message and saved back to the
	 * repository, so the repository connection itself is not mutated.
	 */
	private static void recordErrors(SortedMap<String, SortedMap<String, OAuthConnection>> connections, Workflow after) {
		for (final String connectionType : connections.keySet()) {
			final AuthenticationProvider provider = ProviderRegistry2.findByName(connectionType);
			final SortedMap<String, OAuthConnection> systemOauth = connections.get(connectionType);
			// A type mapped to null in the diff is skipped.
			if (connections.get(connectionType) != null) {
				for (final OAuthConnection oauth : systemOauth.values()) {
					try {
						provider.validateConnection(systemOauth.get(oauth.connectionId));
					} catch (ConnectionCheckException error) {
						// The connection failed to validate, so record the error against it
						try {
							if (OAuthConnectionType.FILE.equals(oauth.connectionType)) {
								// This expects the failing connection's id to also be present
								// under the same type in the after workflow.
								after.oauthConnections.get(connectionType).get(oauth.connectionId).errorMessage = error.getDetailedMessage();
							} else {
								final OAuthConnection copy = (OAuthConnection) oauth.copy();
								copy.errorMessage = error.getDetailedMessage();
								ConnectionRepository.DEFAULT.saveConnection(connectionType, copy);
							}
						} catch (IOException e) {
							ErrorLog.report(e);
						}
					}
				}		
			}
		}
	}


	/**
	 * Prunes OAuth connection ids on each block whose definition supports at least one changed
	 * provider. Blocks whose definition lists no providers are left alone.
	 */
	private static void updateBlocks(SortedMap<String, SortedMap<String, OAuthConnection>> connections, Workflow after) {

		final SortedMap<String, Block> blocksByNameBeforeChange = blocksByName(after);
		
		for (final Block block : after.blocks) {
			final BlockDefinition def = DefinitionRegistry.getDefinition(block);
			if (def.getOAuthProviders() != null) {
				final List<AuthenticationProvider> providers = def.getOAuthProviders();
				final List<String> supportedProviders = providers.stream().map(p -> p.getName()).collect(Collectors.toList());
				if (CollectionUtils.containsAny(supportedProviders, connections.keySet())) {
					// Relevant change affects block!
					WorkflowHelper.pruneOauthConnectionIds(blocksByNameBeforeChange.get(block.name), DefinitionRegistry.getDefinition(block), after);	
				}
			} // else ignore block
		}
	}


	private static SortedMap<String, Block> blocksByName(Workflow workflow) {
		// Block names are matched case-insensitively, and a later block with an equal name
		// replaces an earlier one.
		final SortedMap<String, Block> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		workflow.blocks.forEach(b -> map.put(b.name, b));
		return map;
	}


	public static final ConnectionStatusUpdater INSTANCE = new ConnectionStatusUpdater();

}
