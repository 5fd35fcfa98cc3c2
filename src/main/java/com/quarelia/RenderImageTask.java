package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;

import com.quarelia.util.ImageScaler;
import com.quarelia.util.Task5;

/**
 * Scales the picture that the user chose in {@link ImageFileChooser} to the size picked on its slider and writes it
 * as a JPEG (of the quality the chooser converts pictures with); runs under the chooser's progress dialog. A picture
 * that is already of that size is only written.
 */
public class RenderImageTask extends Task5<byte[], IOException> {
	final ImageFileChooser owner;
	final Dimension size;
	final Dimension actualSize;
	final BufferedImage image;
	final Component parentComponent;

	public RenderImageTask(ImageFileChooser owner, Dimension size, Dimension actualSize, BufferedImage image, Component parentComponent) {
		this.owner = owner;
		this.size = size;
		this.actualSize = actualSize;
		this.image = image;
		this.parentComponent = parentComponent;
	}

	@Override
	public byte[] call() throws IOException {
		if (size.equals(actualSize)) {
			return ImageScaler.encodeJpeg(image, 0.7f);
		}
		final BufferedImage scaled = ImageScaler.scaleToSize(image, size.width, size.height,
				parentComponent != null ? parentComponent.getGraphicsConfiguration() : null, false);
		return ImageScaler.encodeJpeg(scaled, 0.7f);
	}
}
