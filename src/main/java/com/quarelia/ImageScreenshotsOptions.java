package com.quarelia;

import java.io.File;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

/**
 * The options of an export of tab screenshots to image files: the folder the images go to, their file type
 * (extension), the quality of JPEG images and whether files already there are overwritten.
 */
public class ImageScreenshotsOptions extends Bean<ImageScreenshotsOptions> {

	/** The path of the folder that the images are written to, or null where none is chosen yet. */
	public String outputDir;

	/** The file extension, and so the format, of the images. */
	public String imageExtension;

	public boolean overwriteFiles;

	/** The quality of JPEG images, from 0 (smallest file) to 1 (best image). */
	public float jpgImageQuality = 0.9f;

	public ImageScreenshotsOptions() {
	}

	public ImageScreenshotsOptions(final ImageScreenshotsOptions copyFrom, final ArgumentHolder marker) {
		this.outputDir = copyFrom.outputDir;
		this.imageExtension = copyFrom.imageExtension;
		this.overwriteFiles = copyFrom.overwriteFiles;
		this.jpgImageQuality = copyFrom.jpgImageQuality;
	}

	/** The folder that the images are written to. */
	public Resource getFolder() {
		return this.outputDir == null ? null : Files2.fromPath(this.outputDir);
	}

	/** The file in the folder that the image of the given name is written to. */
	public Resource getResource(final String name) {
		return new Resource(new File(this.outputDir, name + "." + this.imageExtension));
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
