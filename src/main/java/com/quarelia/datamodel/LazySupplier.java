/*
 * Defers computing a fingerprint: the loader is taken from the request's source at construction,
 * and each get asks the owner to fingerprint it with the stored context.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;

import java.util.function.Supplier;

@SuppressWarnings("unchecked")
class LazySupplier implements Supplier<SourceFingerprint> {
    final Block<BlockState> loader;

    final Block request;
    final BlockEntry context;

    final FingerprintSource owner;

    LazySupplier(FingerprintSource owner, Block request, BlockEntry context) {
        this.owner = owner;
        this.request = request;
        this.context = context;
        // The cast goes through a wildcard so the source can be typed as a block of BlockState.
        // Only the erased type is checked.
        loader = (Block<BlockState>) (Block<?>) request.getSource();
    }

    @Override
    public SourceFingerprint get() {
        // Nothing is cached, so each call computes again.
        return owner.fingerprint(loader, context);
    }
}
