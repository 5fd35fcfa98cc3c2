package com.quarelia;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import com.quarelia.util.res.Resource;

/**
 * The file that an export of the older kind writes: a path on this machine
 * or the address of a remote file, and how a time stamp is put in its name.
 */
public class FileTarget implements LocationOptions {

	/** Whether {@link #targetLocation} is a path on this machine rather than an address. */
	public boolean local;

	/** The path or the address of the file. */
	public String targetLocation;

	/** The time stamp added to the file name, or null for none. */
	public FormatOptions timestampOptions;

	public FileTarget() {
	}

	public FileTarget(boolean local) {
		this.local = local;
	}

	/** The file takes a document, as a publish target at a document location does. */
	@Override
	public DisplayItem getContent() {
		return ItemKind3.INSTANCE;
	}

	/** The file that is written, or null where no valid location is set. */
	public Resource getTargetResource() {
		if (targetLocation == null) {
			return null;
		}
		if (local) {
			return new Resource(new File(targetLocation));
		}
		try {
			return new Resource(new URL(targetLocation));
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The file that is read where the target serves as a source: the file that is written. */
	public Resource getSourceResource() {
		return getTargetResource();
	}
}
