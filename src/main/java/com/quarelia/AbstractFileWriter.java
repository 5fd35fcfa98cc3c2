package com.quarelia;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Base class for objects that write data to a file.
  */
public abstract class AbstractFileWriter extends ResourceCopier {

	protected final boolean append;
	protected com.quarelia.util.res.Resource resource;
	private com.quarelia.util.res.DataFingerprint resourceKey;

	protected AbstractFileWriter(final boolean append) {
		this.append = append;
	}

	@Override
	public final void close() throws IOException {
		try {
			flushBuffer();
		} finally {
			if (resource!=null) {
				try {
					final com.quarelia.util.res.DataFingerprint resourceKeyFlushed = resource.getFingerprint(false);
					// Finishing is skipped only when the content is unchanged and append is not set
					if(!resourceKeyFlushed.equals(resourceKey) || append) {
						finishResource(resource);
					}
				} finally {
					resource.release();
				}
			}
		}
	}

	@Override
	public OutputStream openOutput() throws IOException {
		return new FileOutputStream (getResource().getFile(), append);
	}

	/** Opens the resource on first use, initializes it when needed, and records its fingerprint.
	  */
	protected final Resource getResource() throws IOException {

		if (this.resource==null) {
			
			this.resource = ResourceLoader2.open(null);
			
			if (!append && needsInit()) {
				try {
					initialize(resource);
				} catch (final IOException e) {
					try {
						resource.release();
					} catch(final Exception e2){
						ErrorReporter3.reportCaught(e2);
					}
					resource=null;
					throw e;
				}
			}
			this.resourceKey = resource.getFingerprint(false);
		}
		return resource;
	}
	
	
	protected abstract void initialize (Resource res) throws IOException;
	
	
	protected abstract void finishResource(Resource resource) throws IOException;
	
	
	protected abstract void flushBuffer();
	
	
	protected abstract boolean needsInit() throws IOException;
	
}
