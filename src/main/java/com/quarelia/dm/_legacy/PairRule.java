package com.quarelia.dm._legacy;

import entagged.audioformats.AudioFile;
import entagged.audioformats.asf.data.ContentDescriptor;

import java.util.List;

/**
 * A tag handler for the fields of ASF (Windows Media) files, which keep a tag field as an extended content
 * descriptor under its name: the subclasses read and write the descriptor's value. The sibling of
 * {@link AbstractTagHandler}, which handles the ID3 frames of MP3 files.
 */
public abstract class PairRule<U> extends TagHandlerBase<U> {

    protected final String tagId;

    /** The type of the descriptor that holds the value (one of the ContentDescriptor TYPE_ constants). */
    protected final int type;

    protected PairRule(final String tagId, final int type) {
        this.tagId = tagId;
        this.type = type;
    }

    @Override
    protected boolean supports(final AudioFile audioFile) {
        return this.findDescriptor(audioFile) != null;
    }

    @Override
    protected final U readValue(final AudioFile audioFile) {
        final ContentDescriptor descriptor = this.findDescriptor(audioFile);
        return descriptor == null ? null : this.readValue(descriptor);
    }

    @Override
    protected final boolean writeValue(final AudioFile audioFile, final U value) {
        final ContentDescriptor descriptor = this.findDescriptor(audioFile);
        if (descriptor == null || value == null) {
            return false;
        }
        this.writeValue(descriptor, value);
        return true;
    }

    /** The descriptor that the file's tag keeps under this handler's name, or null where it has none. */
    private ContentDescriptor findDescriptor(final AudioFile audioFile) {
        if (audioFile.getTag() == null) {
            return null;
        }
        final List<?> fields = audioFile.getTag().get(this.tagId);
        for (final Object field : fields) {
            if (field instanceof ContentDescriptor) {
                return (ContentDescriptor) field;
            }
        }
        return null;
    }

    protected abstract U readValue(ContentDescriptor descriptor);

    protected abstract void writeValue(ContentDescriptor descriptor, U value);
}
