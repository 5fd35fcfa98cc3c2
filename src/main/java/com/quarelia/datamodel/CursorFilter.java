package com.quarelia.datamodel;

/**
 * The cursor that a {@link DecoratedRequest} wraps its iteration input in: it hands on every page that its
 * delegate reads, as the {@link IterationRunner} reads all pages of the iteration input.
 */
class CursorFilter implements Reader2 {
    final Reader2 delegate;

    CursorFilter(Reader2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public DataTable read(Position2 position) throws Exception {
        return this.delegate.read(position);
    }
}
