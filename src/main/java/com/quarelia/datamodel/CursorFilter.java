package com.quarelia.datamodel;

/**
 * The cursor filter that a {@link DecoratedRequest} wraps its iteration input in: {@link FilteringFileCursor} under
 * the name its caller uses (it passes on only the first entry of the first page).
 */
class CursorFilter extends FilteringFileCursor {

    CursorFilter(Reader2 delegate) {
        super(delegate);
    }
}
