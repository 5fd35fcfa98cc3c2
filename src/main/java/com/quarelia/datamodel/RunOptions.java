package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

/**
 * The installation that a package set ({@link ResourceSetCache}) runs its package tasks with: the executable's
 * definition, and its version, by which the package sets are told apart.
 */
public class RunOptions extends ExecutableProcessDefinition {

    /** The version of the executable. */
    public final ExecutableId executable;

    public RunOptions(Resource resource, ExecutableId executable) {
        super(resource, executable);
        this.executable = executable;
    }
}
