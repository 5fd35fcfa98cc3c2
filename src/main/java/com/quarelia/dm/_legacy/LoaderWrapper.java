/*
 * ProjectChecker that brackets each check with the ModelManager's worker attach and detach. It
 * forwards a result to the manager only when that result differs from the project's block state.
 * checkProject attaches first, runs the base check, then detaches once: with the caught
 * WrappedException, or with null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Errors;
import com.quarelia.util.WrappedException;

class LoaderWrapper extends ProjectChecker
{
    protected final ModelManager owner;
    
    LoaderWrapper(final ModelManager owner) {
        super(owner.getModel());
        this.owner = owner;
    }
    
    @Override
    public void checkProject(final boolean forDelete) {
        this.owner.attachWorker();
        boolean suspended = false;
        try {
            super.checkProject(forDelete);
        }
        catch (WrappedException wrappedException) {
            // The exception goes to detachWorker instead of being rethrown, and suspended keeps
            // finally from detaching again; any other exception still reaches finally and detaches
            // with null before it propagates.
            this.owner.detachWorker(wrappedException);
            suspended = true;
        }
        finally {
            if (!suspended) {
                this.owner.detachWorker(null);
            }
        }
    }
    
    @Override
    protected void applyResult(final String id, final boolean included, boolean stale, final boolean internal) {
        Errors.enforceNoStall();
        if (internal) {
            stale = false;
        }
        final BlockBase ind = this.project.findBlock(id);
        // Example: stale true, included true and block.stale false means the update is queued;
        // with stale false and included false, an existing block is skipped.
        if (ind == null || (stale ? ind.stale != included : included)) {
            this.owner.enqueueUpdate(id, included, stale, internal);
        }
    }
}
