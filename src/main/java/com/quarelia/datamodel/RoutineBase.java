package com.quarelia.datamodel;

import com.quarelia.resman.ResourceHandle;
import com.quarelia.resman.ResourceKey;
import com.quarelia.resman.ResourceManager;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.resman.ResourceType;

public abstract class RoutineBase<OPTIONS extends BlockOptions> implements ProcessRoutine {

    public final ExecutionContext2<OPTIONS> context;
    protected final TaskList tasks = new TaskList();

    protected RoutineBase(ExecutionContext2 context) {
        this.context = context;
    }

    protected final ResourceHandle getResourceHandle() {
        ResourceManager resourceManager = ResourceManager2.getServiceIfRunning();
        if (resourceManager != null && isBound()) {
            ResourceKey resourceKey = context.getResourceKey();
            return resourceManager.get(ResourceType.CPU_CORES, resourceKey);
        }
        return null;
    }

    /** Whether this routine is bound to a resource key of its context, under which it borrows resources. */
    protected boolean isBound() {
        return context.getResourceKey() != null;
    }

    private static final int[] CPU_CORES = { Runtime.getRuntime().availableProcessors() };

    /** The number of processor cores of this machine, as a one-element array. */
    public static int[] getCpuCores() {
        return CPU_CORES;
    }

}
