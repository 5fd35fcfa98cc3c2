package com.quarelia;

import java.io.File;

import com.quarelia.util.res.Resource;

/**
 * Where and how ImageExporter writes the images of a document's tabs: the folder, the image file format (the files'
 * extension) and the quality of JPEG images.
 */
public class ImageExportOptions {

	/** The folder the images are written to. */
	public Resource folder;

	/** The image format, which is also the extension of the files written. */
	public String format = "png";

	/** The quality of JPEG images, from 0 (smallest file) to 1 (best image). */
	public float jpgImageQuality = 0.9f;

	public ImageExportOptions() {
	}

	public Resource getFolder() {
		return this.folder;
	}

	/** The file in the folder that the image of the given name is written to. */
	public Resource getResource(final String name) {
		return new Resource(new File(this.folder.getFile(), name + "." + this.format));
	}
}
