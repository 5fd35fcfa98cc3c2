package com.quarelia.dm._legacy;

import com.quarelia.LoadRunner;

/**
 * Owns the {@link ResolverAdapter} and installs it as the loader's resolver ({@link LoadRunner#INSTANCE}), so that a
 * drawing is loaded through the {@link WorkspaceHost} of its table where one was created.
 */
final class ResolverHost {

    final ResolverAdapter resolver;

    private ResolverHost() {
        this.resolver = new ResolverAdapter(this);
    }

    static void install() {
        LoadRunner.INSTANCE = new ResolverHost().resolver;
    }
}
