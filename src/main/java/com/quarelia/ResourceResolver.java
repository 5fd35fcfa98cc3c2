/*
 * Supplies workflow resource names, block status and block resolution as a ResourceProvider by
 * delegating to the data model. The list methods forward to DataSetRef, and the status checks go
 * to DefinitionRegistry, JobLock and ResourceNaming. resolve turns a block into a name and has the
 * project's DataTableRegistry write that view to the target.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.datamodel.DataTableRegistry;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.JobLock;
import com.quarelia.datamodel.ResourceNaming;
import com.quarelia.datamodel.Workflow;
import com.quarelia.resman.ResourceProvider;
import com.quarelia.util.res.Resource;

class ResourceResolver extends ResourceProvider {

    @Override
    public List<String> listResources(Workflow workflow) {
        return DataSetRef.getAllNames(workflow);
    }

    @Override
    public List<String> listDependencies(Workflow workflow) {
        return DataSetRef.getRequiredNames(workflow);
    }

    @Override
    public List<String> listLinked(Workflow workflow) {
        return DataSetRef.getConnectedNames(workflow);
    }

    @Override
    public boolean isDeployed(Block block) {
        return DefinitionRegistry.get(block).isDeployed(block);
    }

    @Override
    public int getPriority() {
        return JobLock.lock.getPriority();
    }

    @Override
    public boolean isAvailable(Block block) {
        return ResourceNaming.INSTANCE.isAvailable(block);
    }

    /** The file that the relative path names under the base folder (WorkspacePaths); null where there is no base. */
    static Resource resolveFile(Resource base, Resource relativePath) {
        if (base == null) {
            return null;
        }
        // When base is set, relativePath must be non-null; its path is looked up as a child of
        // base.
        return base.getChild(relativePath.getPath());
    }

	@Override
	public Resource resolve(Project project, Block block, Resource target) throws IOException {
        assert isAvailable(block);
        String name = ResourceNaming.INSTANCE.toName(block);
        return DataTableRegistry.getInstance(project).writeViewTo(name, target, project.getSettings());
	}
}
