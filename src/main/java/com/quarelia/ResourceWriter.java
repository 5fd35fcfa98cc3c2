/*
 * Reads and writes a file addressed by a DriveService, a path and a ResourcePath2. openOutput
 * sends output to an intermediate Resource first. close then uploads it through the overridden
 * copyFrom, so the data is stored only once close runs after openOutput.
 */
package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

public class ResourceWriter extends ResourceCopier {
    private final DriveService repository;
    private final String path;
    private final ResourcePath2 resource;
    private com.quarelia.util.res.Resource writeTarget = null;
    
    public ResourceWriter(DriveService repository, String path, ResourcePath2 resource) {
        this.repository = repository;
        this.path = path;
        this.resource = resource;
    }
    
    @Override public String getName() {
        return this.resource.getDisplayName();
    }
    
    @Override public boolean exists() throws IOException, com.quarelia.util.ResourceException {
        return DriveApi.findFile(this.repository, this.path, this.resource, true) != null;
    }
    
    @Override public DataSource2 openInput() throws IOException {
        return new GoogleDriveSource(this.repository, this.path, this.resource);
    }
    
    @Override public void copyFrom(com.quarelia.util.res.Resource input) throws IOException {
        DriveApi.upload(this.repository, this.path, this.resource, input);
    }
    
    @Override public OutputStream openOutput() throws IOException {
        // Only one openOutput call per instance is supported; with assertions enabled, a second
        // call fails here.
        assert this.writeTarget == null;
        this.writeTarget = com.quarelia.util.res.ResourceLoader2.open(null);
        return this.writeTarget.openOutput();
    }
    
    @Override public void close() throws IOException {
        // Uploads only when an output was opened and the intermediate resource reports that it
        // needs a commit; release runs even if the upload throws.
        if (this.writeTarget != null && this.writeTarget.needsCommit())
            try {
                this.copyFrom(this.writeTarget);
            }
            finally {
                this.writeTarget.release();
            }
    }
}
