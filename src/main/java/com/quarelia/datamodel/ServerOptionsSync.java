/*
 * Copies two server-side settings into a project's model when an unresolved-action exception is
 * passed in: the execution environment from TransactionService and the dispatcher's enabled state
 * as hideCommunityBlocks. Each value is written only when it differs from the stored one, and the
 * method returns at once while TransactionService is not initialized.
 */
package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.PlatformBridge;
import com.quarelia.Project;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.UnresolvedActionException;

import java.util.Objects;

public class ServerOptionsSync {

	private ServerOptionsSync() {
	}
	
	public static ServerOptionsSync INSTANCE = new ServerOptionsSync();
	
	public void sync(UnresolvedActionException e) {
		if (!TransactionService.isInitialized()) return;
		try {
			Project project = e.getProject();
			ExecutionEnvironment newEnv = TransactionService.getInstance().getEnvironment();
			// Objects.equals lets a null environment on either side be compared without throwing.
			ExecutionEnvironment oldEnv = project.query(model -> model.serverOptions.customBlockExecutionEnvironment);
			if (!Objects.equals(oldEnv, newEnv)) {
				project.update(model -> model.serverOptions.customBlockExecutionEnvironment = newEnv);
			}
			
			boolean newVal = PlatformBridge.instance.getDispatcher().isEnabled();
			// booleanValue unboxes the stored flag, so a null value would throw a
			// NullPointerException here, which the catch below does not handle.
			boolean oldVal = project.query(model -> model.serverOptions.hideCommunityBlocks).booleanValue();
			if (oldVal != newVal) {
				project.update(model -> model.serverOptions.hideCommunityBlocks = newVal);
			}
			
		} catch (ProjectNotFoundException ex) {
			// A missing project is reported on the standard error stream and the sync ends; any
			// update not yet made is skipped.
			ex.printStackTrace();
			return;
		}
	}
	
}
