package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The changeset context of a project's model that its history is described against (entity ChangeDescriber): the
 * project's changeset applier (Project.getTrunk()), through which the project's revisions are applied to its model
 * and tidied.
 */
public class ChangeContext extends ChangesetTarget<ProjectModel3>
{
    public ChangeContext(ChangesetApplier<ProjectModel3> applier, Boolean flag, Resource resources)
    {
        super(applier, flag, resources);
    }
}
