/*
 * Supplies a BooleanSetter for a context by looking up the context's WorkspaceHost and having it
 * create a view. A context with no host yields null instead of a setter.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BooleanSetter;
import com.quarelia.Context2;
import com.quarelia.ContextResolver;

/**
 * Resolves a setter through the {@link WorkspaceHost} of the given context.
 */
class ResolverAdapter implements ContextResolver {

    final ResolverHost owner;

    ResolverAdapter(ResolverHost owner) {
        this.owner = owner;
    }

    @Override
    public BooleanSetter getSetter(Context2 context) {

        WorkspaceHost checker = WorkspaceHost.forContext(context);
        if (checker == null) {
            return null;
        }

        return checker.createView();
    }
}
