package com.quarelia.dm._legacy;

import java.io.IOException;

/**
 * One record of a record stream as {@link ScriptRunner} steps through it: {@link #prepare(RangeReader)} reads its
 * frame (the id of its type, the length of its body and where the body stands), {@link #parse(RangeReader)} reads the
 * body as the element of that type ({@link ElementTypeRegistry}).
 */
class CommandBlock extends RecordFrame {

    CommandBlock() {
    }

    /** Reads the frame of the next record; the reader stands after its body. */
    void prepare(final RangeReader parser) throws IOException {
        readFrom(parser);
    }

    /** The element that the body holds, or null where no element type has the frame's id. */
    ElementTypeRegistry parse(final RangeReader parser) throws IOException {
        final Class elementType = ElementTypeRegistry.classFor(type);
        if (elementType == null) {
            return null;
        }
        final ElementTypeRegistry element;
        try {
            element = (ElementTypeRegistry) elementType.newInstance();
        } catch (InstantiationException e) {
            throw new IOException(e);
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        final RangeReader in = parser.sliceOf(body);
        try {
            element.readFrom(in);
        } finally {
            in.close2();
        }
        return element;
    }
}
