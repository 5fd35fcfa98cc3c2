package com.quarelia.dm._legacy;

import com.quarelia.BooleanSetter;
import com.quarelia.DataTable2;
import com.quarelia.ContextResolver;

/**
 * Resolves a setter through the {@link StackFrameChecker} of the given context.
 */
class ResolverAdapter implements ContextResolver {

    final ResolverHost owner;

    ResolverAdapter(ResolverHost owner) {
        this.owner = owner;
    }

    @Override
    public BooleanSetter getSetter(DataTable2 context) {

        StackFrameChecker checker = StackFrameChecker.forContext(context);
        if (checker == null) {
            return null;
        }

        return checker.createView();
    }
}
