/*
 * Exporter that passes text or a resource, with the image list given at construction and the
 * options' margin, to the writer that the options supply.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Exporter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.image.BufferedImage;
import java.util.List;

class ImageRenderer extends Exporter<WriterOptions> {

	/**
	 * Passed unchanged to every write call, so every export from this instance uses the same
	 * images.
	 */
	private final List<BufferedImage> images;
	
	ImageRenderer(List<BufferedImage> images) {
		this.images = images;
	}
	
	@Override
	protected String getDefaultFileName() {
		return FileFilterType.INSTANCE.BEAN_OBJECT_CLASS_NAME;
	}
	
	@Override
	protected void renderText(TaskNode task, WriterOptions options, String text) throws Exception {
		options.getWriter().writeText(task, options, text, images, options.margin);
	}
	
	@Override
	protected void renderResource(TaskNode task, WriterOptions options, Resource res) throws Exception {
		options.getWriter().writeResource(task, options, res, images, options.margin);
	}
}
