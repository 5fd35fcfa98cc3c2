/*
 * Base for copy endpoints that read their content as a DataSource2 and take new content through an
 * OutputStream. copyFrom streams a Resource into openOutput. writeTo streams this endpoint's input
 * into a Resource, but only when it exists. The static copy moves data between two Resources.
 * Subclasses supply the name, the existence check and both streams, and may override copyFrom.
 */
package com.quarelia;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ResourceCopier implements Closeable {
    public abstract String getName();
    
    public abstract boolean exists() throws IOException, com.quarelia.util.ResourceException;
    
    public abstract DataSource2 openInput() throws IOException, com.quarelia.util.ResourceException;
    
    public void copyFrom(com.quarelia.util.res.Resource source) throws IOException {
        // Try-with-resources closes in reverse order, so the output closes before the input, and
        // an exception from either still closes both.
        try (InputStream input = source.openInput()) {
            try (OutputStream output = this.openOutput()) {
                com.quarelia.util.StreamUtil.copy(input, output);
            }
        }
    }
    
    public final void writeTo(com.quarelia.util.res.Resource target) throws IOException, com.quarelia.util.ResourceException {
        // Does nothing when exists() is false, so a missing source leaves the target untouched.
        if (this.exists())
            try (DataSource2 input = this.openInput()) {
                try (InputStream inputStream = input.open()) {
                    try (OutputStream os = target.openOutput()) {
                        com.quarelia.util.StreamUtil.copy(inputStream, os);
                    }
                }
            }
    }
    
    public abstract OutputStream openOutput() throws IOException;

    /** Copies the content of the source into the target; an existing target is replaced only where overwrite is set. */
    public static void copy(com.quarelia.util.res.Resource source, com.quarelia.util.res.Resource target, boolean overwrite) throws IOException {
        if (!overwrite && target.exists())
            return;
        try (InputStream input = source.openInput()) {
            try (OutputStream output = target.openOutput()) {
                com.quarelia.util.StreamUtil.copy(input, output);
            }
        }
    }
}
