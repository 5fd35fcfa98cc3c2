package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.res.Resource;

/**
 * The options of an export of tab screenshots to image files: the folder the images go to, their file type
 * (extension) and whether files already there are overwritten.
 */
public class ImageScreenshotsOptions extends Bean<ImageScreenshotsOptions> {

	/** The folder that the images are written to, or null where none is chosen yet. */
	public Resource outputDir;

	/** The file extension, and so the format, of the images. */
	public String imageExtension;

	public boolean overwriteFiles;

	public ImageScreenshotsOptions() {
	}

	public ImageScreenshotsOptions(final ImageScreenshotsOptions copyFrom, final ArgumentHolder marker) {
		this.outputDir = copyFrom.outputDir;
		this.imageExtension = copyFrom.imageExtension;
		this.overwriteFiles = copyFrom.overwriteFiles;
	}

	/** Checks the options before an export: the images need a folder. */
	public void applyOptions() throws ContextException {
		if (this.outputDir == null) {
			throw new ContextException("outputDir");
		}
	}

	@Override
	public Bean copy() {
		return new ImageScreenshotsOptions(this, null);
	}
}
