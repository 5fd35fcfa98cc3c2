package com.quarelia.resman;

import com.quarelia.Project;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Workflow;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

public abstract class ResourceProvider {
	public static ResourceProvider instance = null;
	
	/**
	 * Resolve resource references.
	 */
	public abstract Resource resolve(Project project, Block block, Resource resource) throws IOException;

	public abstract boolean isAvailable(Block block);

	public abstract int getPriority();

	/**
	 * List resources used by the Workflow.
	 */
	public abstract List<String> listResources(Workflow workflow);

	/**
	 * List project dependencies of the Workflow.
	 */
	public abstract List<String> listDependencies(Workflow workflow);

	/**
	 * List Projects linked to the Workflow.
	 */
	public abstract List<String> listLinked(Workflow workflow);

	public abstract boolean isDeployed(Block block);

}
